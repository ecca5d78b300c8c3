/*
 * Watches the username-input activity's sendDialog from a background thread. It counts seconds in
 * sendCount and posts what = 2 to activity.handler once the count exceeds 5.
 */
package com.smarthome.ui;

import android.os.Message;

class UpdateTimeoutRunnable implements Runnable {

    final ActivityInputUsername activity;

    UpdateTimeoutRunnable(ActivityInputUsername activity) {
        this.activity = activity;
    }

    public void run() {
        while (true) {
            try {
                // Reports a failure once the dialog has been showing past the limit
                while (activity.sendDialog.isShowing()) {
                    Thread.sleep(1000);
                    activity.sendCount = activity.sendCount + 1;

                    // From 0, the sixth second triggers the first message, then one follows per
                    // second until the dialog closes. An interrupt ends the watch, since the outer
                    // loop always exits after one pass.
                    if (activity.sendCount > 5) {
                        Message msg = new Message();
                        msg.what = 2;

                        activity.handler.sendMessage(msg);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            break;
        }
    }
}
