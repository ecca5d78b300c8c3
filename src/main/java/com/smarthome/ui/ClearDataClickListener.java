package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.StringUtils;

/**
 * Checks a typed password against the stored profile password before starting a clear operation,
 * and shows a toast when the field is empty or the password does not match.
 */
class ClearDataClickListener implements View.OnClickListener {

  private final EditText passwordField;
  final ActivityAdminSet activity;

  ClearDataClickListener(ActivityAdminSet activity, EditText passwordField)
  {
    this.activity = activity;
    this.passwordField = passwordField;
  }

  public void onClick(View v)
  {
    // The text is trimmed, so a field holding only spaces counts as empty.
    String password = this.passwordField.getText().toString().trim();

    if (password.length() <= 0)
    {
      Toast.makeText(this.activity,
      this.activity.getResources().getString(R.string.str_enter_pwd), Toast.LENGTH_SHORT).show();
    }
    else
    {
      // The profile keeps the password in digest form, so the typed text goes through
      // StringUtils.md5 and is compared by string equality.
      String passwordMD5 = StringUtils.md5(password);

      String currentPasswordMD5 = activity.app.getProfile().getPassword();

      if (passwordMD5.equals(currentPasswordMD5))
      {
        // On a match the clear progress dialog is shown and then managed dialog -4 is removed.
        this.activity.showProgress(activity.getResources().getString(R.string.str_clear), activity.getResources().getString(R.string.str_clearing));
        this.activity.removeDialog(-4);
      }
      else
      {
        Toast.makeText(this.activity,
        this.activity.getResources().getString(R.string.str_psw_error), Toast.LENGTH_SHORT).show();
      }
    }
  }
}
