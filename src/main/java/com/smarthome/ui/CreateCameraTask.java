/*
 * Counts seconds on a worker thread while the camera-creation dialog of ActivitySetDevice is open,
 * and reports a timeout to its handler.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

// 后台线程：等待摄像头创建结果，超时则报错
class CreateCameraTask implements Runnable {
    final ActivitySetDevice activity;

    CreateCameraTask(ActivitySetDevice activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            while (activity.progressDialog.isShowing()) {
                Thread.sleep(1000L);
                activity.createResult++;

                // createResult is not reset here; once it passes AppConfig.timeoutSeconds, a
                // what=2 message goes out every second until DeviceHandler's case 2 dismisses the
                // dialog and the loop ends.
                if (activity.createResult > AppConfig.timeoutSeconds) {
                    Message msg = new Message();
                    msg.what = 2;
                    activity.handler.sendMessage(msg);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
