/*
 * Checks secondWaitDialog once a second. If progressState climbs past AppConfig.timeoutSeconds
 * while the dialog is still showing, it posts message 6 with false to activity.handler.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class SceneModelNewAddTimeoutTask implements Runnable {
    final ActivitySetSceneModelNewAdd activity;

    SceneModelNewAddTimeoutTask(ActivitySetSceneModelNewAdd activitySetSceneModelNewAdd) {
        this.activity = activitySetSceneModelNewAdd;
    }

    public void run() {
        try {
            // Closing the dialog ends the loop with no message. SceneDeviceSyncTask resets
            // progressState to 0 for each request, so the limit applies per request. For example,
            // with timeoutSeconds at 10 and no reset, the message goes out on the 11th tick.
            while (this.activity.secondWaitDialog.isShowing()) {
                Thread.sleep(1000);
                this.activity.progressState++;
                if (this.activity.progressState > AppConfig.timeoutSeconds) {
                    Message message = new Message();
                    message.what = 6;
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
