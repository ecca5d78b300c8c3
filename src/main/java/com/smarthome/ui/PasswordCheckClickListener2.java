/*
 * Confirms a device delete by password. The trimmed field text is hashed with StringUtils.md5 and
 * compared with the stored profile password. Only a match deletes the device and removes dialogs 1
 * and -4.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.StringUtils;

class PasswordCheckClickListener2 implements View.OnClickListener {
    final ActivitySurroundings activity;
    private final EditText passwordField;
    PasswordCheckClickListener2(ActivitySurroundings activity, EditText passwordField) {
        super();
        this.activity = activity;
        this.passwordField = passwordField;
    }
    public void onClick(View view) {
        String password = this.passwordField.getText().toString().trim();
        // An empty or whitespace-only entry asks for a password instead of being hashed.
        if (password.length() > 0) {
            boolean matches = StringUtils.md5(password).equals(activity.app.getProfile().getPassword());
            if (matches) {
                activity.deleteDevice();
                activity.removeDialog(1);
                activity.removeDialog(-4);
            } else {
                // A wrong password leaves both dialogs open, so the user can type again.
                Toast.makeText(activity, activity.getResources().getString(R.string.st_pwdwrong), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.st_pleaseinputpwd), Toast.LENGTH_SHORT).show();
        }

    }
}
