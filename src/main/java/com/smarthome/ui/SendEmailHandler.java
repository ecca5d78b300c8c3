package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.linxee.smarthome.R;

/**
 * Handles the mail-send result for the username-input activity. A what of 1 closes the mail dialog
 * and opens managed dialog -1. A what of 2 closes it and shows a send-failure toast.
 */
class SendEmailHandler extends Handler {
    final ActivityInputUsername activity;

    SendEmailHandler(ActivityInputUsername activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        Log.d("", "---------------------handlerSendEmail:" + msg.what);
        switch (msg.what) {
            case 1:
                // The isShowing guard lets a message arrive after the dialog has already closed.
                // Dialog -1 or the toast is still shown for each such message, because those steps
                // sit outside the guard.
                if (activity.mailDialog.isShowing()) {
                    activity.mailDialog.dismiss();

                }
                activity.showDialog(-1);
                break;

            case 2:
                if (activity.mailDialog.isShowing()) {
                    activity.mailDialog.dismiss();

                }
                Toast.makeText(activity, activity.getResources().getString(R.string.str_send_fail), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
