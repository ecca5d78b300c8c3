/*
 * Checks waitDialog once a second. If progressState passes AppConfig.timeoutSeconds while the
 * dialog is still showing, it posts message 3 with false, which SceneScheduleHandler turns into a
 * failure toast.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class SceneScheduleDialogTimeoutTask implements Runnable {
    final ActivitySetSceneSchedule activity;

    SceneScheduleDialogTimeoutTask(ActivitySetSceneSchedule activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            // Closing the dialog ends the loop with no message, and an interrupt ends it silently.
            while (this.activity.waitDialog.isShowing()) {
                Thread.sleep(1000);
                this.activity.progressState++;
                if (this.activity.progressState > AppConfig.timeoutSeconds) {
                    Message message = new Message();
                    message.what = 3;
                    message.obj = Boolean.valueOf(false);
                    this.activity.handler.sendMessage(message);
                    return;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
