/*
 * Validates the entered username and looks the user up through userDao. For a known user, it
 * stores the name in the static ActivityInputUsername.TAG, sets the user's password to deviceId
 * and passes the record to sendPassword. Empty, invalid or unknown names stop with a toast.
 */
package com.smarthome.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class UsernameSubmitClickListener implements View.OnClickListener {

    final ActivityInputUsername activity;

    UsernameSubmitClickListener(ActivityInputUsername activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String username = activity.usernameEdit.getText().toString().trim();

        if (username.length() == 0) {
            Toast.makeText(activity, activity.getResources().getString(R.string.str_enter_usrname), Toast.LENGTH_SHORT).show();

            return;
        }

        // The format check runs before the DAO lookup, so a malformed name never reaches userDao.
        if (!InputValidator.isValidUserName(username)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.str_illegal_usr), Toast.LENGTH_SHORT)
                    .show();

            return;
        }

        activity.userInfoInput = activity.userDao.getUserByName(username);

        if (activity.userInfoInput == null) {

            Toast.makeText(activity, activity.getResources().getString(R.string.str_unknow_usr), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // TAG is static, so SendMailRunnable reads this name later when it builds the mail
            // body.
            ActivityInputUsername.TAG = username;

            Log.d("", "----------------------name:" + ActivityInputUsername.TAG);
            // This deviceId is the value the reset mail later reports as the temporary password.
            activity.userInfoInput.setPassword(activity.deviceId);
            activity.sendPassword(activity.userInfoInput);
        }
    }
}
