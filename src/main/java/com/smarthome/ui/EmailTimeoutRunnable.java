/*
 * Watches the username-input activity's mail dialog from a background thread. It counts seconds in
 * mailCount and posts what = 2 to mailHandler once the count exceeds 12.
 */
package com.smarthome.ui;

import android.os.Message;

class EmailTimeoutRunnable implements Runnable {

    final ActivityInputUsername activity;

    EmailTimeoutRunnable(ActivityInputUsername activity) {
        this.activity = activity;
    }

    public void run() {
        while (true) {
            try {
                // Reports a failure once the dialog has been showing past the limit
                while (activity.mailDialog.isShowing()) {
                    Thread.sleep(1000);
                    activity.mailCount = activity.mailCount + 1;

                    // From a count of 0, the 13th second is the first to trigger. After that a
                    // message follows each second until the dialog is dismissed, and an interrupt
                    // ends the watch.
                    if (activity.mailCount > 12) {
                        Message msg = new Message();
                        msg.what = 2;

                        activity.mailHandler.sendMessage(msg);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            break;
        }
    }
}
