/*
 * Waits on a worker thread while the progress dialog of ActivitySetAppliancesNewAdd is open. If
 * the dialog outlasts AppConfig.timeoutSeconds, it sends a single what=2, obj=false message, and
 * NewApplianceHandler then shows the check-network toast.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

// 后台线程：等待新建设备操作完成，超时后提示网络错误
class NewApplianceWaitTimeoutRunnable implements Runnable {
    final ActivitySetAppliancesNewAdd activity;

    NewApplianceWaitTimeoutRunnable(ActivitySetAppliancesNewAdd activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            do {
                if (!activity.progressDialog.isShowing()) {
                    return;
                }
                Thread.sleep(1000L);
                // One tick per second: with timeoutSeconds 20 and a start of 0, the loop exits
                // after the 21st sleep.
                activity.operationState++;
            } while (activity.operationState <= AppConfig.timeoutSeconds);
            // If a reply closed the dialog during the final sleep, no timeout message is sent.
            if (!activity.progressDialog.isShowing()) {
                return;
            }
            Message msg = new Message();
            msg.what = 2;
            msg.obj = false;
            activity.handler.sendMessage(msg);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
