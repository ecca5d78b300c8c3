/*
 * Watches a rename or type change on ActivitySetAppliancesEdit from a worker thread. If the
 * progress dialog is still up after the timeout, it sends a single what=2, obj=false message, and
 * ApplianceEditHandler then shows the check-network toast.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

// 后台线程：等待改名/改类型操作完成，超时后提示网络错误
class EditWaitTimeoutRunnable implements Runnable {
    final ActivitySetAppliancesEdit activity;

    EditWaitTimeoutRunnable(ActivitySetAppliancesEdit activity) {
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
                // operationState counts whole seconds; with timeoutSeconds 30 and a start of 0,
                // the loop ends after the 31st sleep.
                activity.operationState++;
            } while (activity.operationState <= AppConfig.timeoutSeconds);
            // Checked again so that a reply which closed the dialog during the last sleep produces
            // no timeout toast.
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
