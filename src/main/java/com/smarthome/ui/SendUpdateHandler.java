package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.linxee.smarthome.R;

/**
 * Handles the result of the password update. A what of 1 closes sendDialog and then starts the
 * mail step through sendMail, so a mail is requested only after a reported success. A what of 2
 * closes the dialog and shows a send-failure toast.
 */
class SendUpdateHandler extends Handler {
    final ActivityInputUsername activity;

    SendUpdateHandler(ActivityInputUsername activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        Log.d("", "---------------------handlerSendUpdate:" + msg.what);
        switch (msg.what) {
            case 1:
                // The isShowing guard lets a late message arrive after the dialog has closed
                // without dismissing it a second time.
                if (activity.sendDialog.isShowing()) {
                    activity.sendDialog.dismiss();

                }
                activity.sendMail();
                break;

            case 2:
                if (activity.sendDialog.isShowing()) {
                    activity.sendDialog.dismiss();

                }
                Toast.makeText(activity, activity.getResources().getString(R.string.str_send_fail), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
