/*
 * Background timeout watchdog for the color picker screen. While the progress dialog is showing,
 * it adds one to the activity's shared progress counter each second. Once that counter passes
 * AppConfig.timeoutSeconds, it posts a message with what 1 and false to the activity's handler and
 * stops.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class ColorPicTimeoutCounter implements Runnable {
    final ActivityColorPic activity;

    ColorPicTimeoutCounter(ActivityColorPic activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            boolean running = true;

            while (running) {
                // Returns quietly once the dialog is dismissed, so a reply that closes the dialog
                // ends the count.
                if (!activity.progressDialog.isShowing()) {
                    return;
                }

                Thread.sleep(1000L);
                ++activity.progress;
                // With timeoutSeconds 10 and progress starting at 0, the message goes out on the
                // eleventh tick, about 11 seconds in.
                if (activity.progress > AppConfig.timeoutSeconds) {
                    // report the timeout to the handler
                    Message message = new Message();
                    message.what = 1;
                    message.obj = Boolean.valueOf(false);
                    activity.handler.sendMessage(message);
                    running = false;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
