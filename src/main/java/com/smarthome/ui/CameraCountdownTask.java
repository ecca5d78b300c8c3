/*
 * Watches for a timeout off the UI thread while the activity's progress dialog is up. It counts
 * seconds in the activity's shared progressTicks field. If the dialog is still showing once the
 * count passes AppConfig.timeoutSeconds, it posts message 3 with false to the activity's handler.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class CameraCountdownTask implements Runnable {
    final ActivitySetDeviceIpCamera activity;

    CameraCountdownTask(ActivitySetDeviceIpCamera activitySetDeviceIpCamera) {
        this.activity = activitySetDeviceIpCamera;
    }

    @Override
    public void run() {
        // Ticks once a second while the progress dialog shows; reports a timeout past the limit
        do {
            try {
                if (!this.activity.progressDialog.isShowing()) {
                    return;
                }
                Thread.sleep(1000);
                this.activity.progressTicks++;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        } while (this.activity.progressTicks <= AppConfig.timeoutSeconds);
        if (!this.activity.progressDialog.isShowing()) {
            return;
        }
        Message message = new Message();
        message.what = 3;
        message.obj = false;
        this.activity.handler.sendMessage(message);
    }
}
