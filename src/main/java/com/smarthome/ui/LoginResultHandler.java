/*
 * Reacts to sync results for the login activity. A what of 1 completes login and opens the main
 * screen, 2 reports a failed download, and 3 shows the percentage carried in obj. Each branch acts
 * only while syncDialog is still showing, so messages that arrive after it closes are dropped.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

class LoginResultHandler extends Handler {
    final ActivityLogin activity;

    LoginResultHandler(ActivityLogin activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (activity.syncDialog.isShowing()) {

                    activity.session.disconnect();
                    activity.session.refreshAll();

                    activity.writeLog(activity.getResources().getString(R.string.str_usr_login));

                    activity.syncDialog.dismiss();

                    Intent intent = new Intent();
                    // A user named exactly "admin" goes to ActivityMainAdmin and any other name
                    // goes to ActivityMain; the comparison is case-sensitive.
                    if (activity.currentUser.getName().equals("admin"))
                        intent.setClass(activity, ActivityMainAdmin.class);
                    else
                        intent.setClass(activity, ActivityMain.class);
                    activity.startActivity(intent);
                    // Finishing the login activity removes it from the back stack, so Back from
                    // the main screen does not return to login.
                    activity.finish();
                }

                break;
            case 2:
                if (activity.syncDialog.isShowing()) {
                    activity.syncDialog.dismiss();

                    Toast.makeText(activity,
                            activity.getResources().getString(R.string.str_download_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (activity.syncDialog.isShowing()) {
                    // The obj field must hold an Integer. For example, 45 shows the localized
                    // completion label followed by 45%.
                    int value = (Integer) (msg.obj);
                    activity.syncDialog.setMessage(activity.getResources().getString(R.string.str_complete)
                            + value + "%");
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
