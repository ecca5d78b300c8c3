/*
 * Counts once a second in the background while the activity's progress dialog shows, raising the
 * shared progressCount. Once the count exceeds timeout, it sends what=2 to the given handler.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;

class TimeoutCountdown implements Runnable {
    final ActivitySurroundings activity;
    private final int timeout;
    private final Handler handler;
    TimeoutCountdown(ActivitySurroundings activity, int timeout, Handler handler) {
        super();
        this.activity = activity;
        this.timeout = timeout;
        this.handler = handler;
    }
    public void run() {
        try {
            while(activity.progressDialog.isShowing()) {
                Thread.sleep(1000L);
                ++activity.progressCount;
                // The check repeats every second, so after the limit passes what=2 is sent each
                // second until the dialog closes. For example, timeout 10 first fires at count 11.
                if (activity.progressCount > timeout) {
                    Message message = new Message();
                    message.what = 2;
                    this.handler.sendMessage(message);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
