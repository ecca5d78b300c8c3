/*
 * Counts once per second against the activity's progress dialog, raising the shared progress
 * counter. If the dialog still shows once the counter passes AppConfig.timeoutSeconds, it posts
 * what=1 with obj false to resultHandler. It ends quietly whenever the dialog has closed.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class ColorSebanCountdown implements Runnable {
    final ActivityColorSeban activity;
    ColorSebanCountdown(ActivityColorSeban activity) {
        super();
        this.activity = activity;
    }
    public void run() {
        try {
            do {
                if (!activity.progressDialog.isShowing()) {
                    return;
                }
                Thread.sleep(1000L);
                ++activity.progress;
            } while (activity.progress <= AppConfig.timeoutSeconds);
            if (!activity.progressDialog.isShowing()) {
                return;
            }
            Message message = new Message();
            message.what = 1;
            boolean result = false;
            message.obj = result;
            activity.resultHandler.sendMessage(message);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
