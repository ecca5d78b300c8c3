/*
 * Times out long operations on ActivitySetAppliances. While the progress dialog is showing, it
 * adds one to progressCounter each second; once the count passes AppConfig.timeoutSeconds it sends
 * what=2, arg1=-1, and ApplianceHandler then closes the dialog, interrupts progressThread and
 * shows the check-network toast.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

// 后台线程：等待操作完成，超时后显示错误
class WaitTimeoutRunnable implements Runnable {
    final ActivitySetAppliances activity;

    WaitTimeoutRunnable(ActivitySetAppliances activity) {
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
                // ApplianceHandler resets this to 0 on every arg1=0 message, so during a batch
                // delete each item gets a fresh timeout.
                activity.progressCounter++;
            } while (activity.progressCounter <= AppConfig.timeoutSeconds);
            if (!activity.progressDialog.isShowing()) {
                return;
            }
            Message msg = new Message();
            msg.what = 2;
            // The arg1=-1 path of ApplianceHandler does not read obj.
            msg.obj = "";
            msg.arg1 = -1;
            activity.handler.sendMessage(msg);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
