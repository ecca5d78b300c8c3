/*
 * Runs on a background thread while the home activity's progress dialog is showing. Each second it
 * adds one to deleteCount. Once the count passes AppConfig.shortTimeoutSeconds, it posts what = 2
 * to deleteHandler.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class ConnectTimeoutRunnable implements Runnable {

    final ActivityHome activity;

    ConnectTimeoutRunnable(ActivityHome activity) {
        this.activity = activity;
    }

    public void run() {
        while (true) {
            try {
                // Reports a failure once the dialog has been showing past the limit
                while (activity.progressDialog.isShowing()) {
                    Thread.sleep(1000);
                    // The count is not reset here, so the activity's starting value sets the
                    // delay. For example, from 0 with a limit of 10, the first message goes out on
                    // the 11th second, then one more each second until the dialog closes.
                    activity.deleteCount = activity.deleteCount + 1;

                    if (activity.deleteCount > AppConfig.shortTimeoutSeconds) {
                        Message msg = new Message();
                        msg.what = 2;

                        activity.deleteHandler.sendMessage(msg);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            break;
        }
    }
}
