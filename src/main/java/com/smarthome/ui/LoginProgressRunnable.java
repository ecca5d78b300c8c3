/*
 * Watches the login activity's loginDialog from a background thread. Each second it adds one to
 * attemptCount, and once the count passes AppConfig.timeoutSeconds it posts what = 3 to
 * syncHandler.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class LoginProgressRunnable implements Runnable {

    final ActivityLogin activity;

    LoginProgressRunnable(ActivityLogin activity) {
        this.activity = activity;
    }

    public void run() {
        while (true) {
            try {
                // Notifies the handler once the dialog has been showing past the limit
                while (activity.loginDialog.isShowing()) {
                    Thread.sleep(1000);
                    // The count is not reset here, so the activity's starting value decides the
                    // delay. For example, from 0 with a limit of 30, the first message goes out on
                    // the 31st second, then one per second while the dialog stays open.
                    activity.attemptCount = activity.attemptCount + 1;

                    if (activity.attemptCount > AppConfig.timeoutSeconds) {
                        Message msg = new Message();

                        msg.what = 3;
                        activity.syncHandler.sendMessage(msg);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            break;
        }
    }
}
