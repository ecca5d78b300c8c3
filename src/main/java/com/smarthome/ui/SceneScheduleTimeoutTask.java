/*
 * Checks messageDialog once a second. If progressState passes AppConfig.timeoutSeconds while the
 * dialog is still showing, it posts message 4 with arg1 -1, which makes SceneScheduleHandler
 * cancel the delete worker.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class SceneScheduleTimeoutTask implements Runnable {
    final ActivitySetSceneSchedule activity;

    SceneScheduleTimeoutTask(ActivitySetSceneSchedule activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            // Closing the dialog ends the loop quietly. SceneScheduleHandler resets progressState
            // to 0 before each schedule deletion, so the limit applies to each request.
            while (this.activity.messageDialog.isShowing()) {
                Thread.sleep(1000);
                this.activity.progressState++;
                if (this.activity.progressState > AppConfig.timeoutSeconds) {
                    Message message = new Message();
                    message.what = 4;
                    message.obj = "";
                    message.arg1 = -1;
                    this.activity.handler.sendMessage(message);
                    return;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
