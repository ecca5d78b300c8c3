/*
 * Receives the rename and type-change results for ActivitySetAppliancesEdit and the timeout from
 * EditWaitTimeoutRunnable, on the thread whose Looper it was built on. It holds the activity only
 * weakly, so messages arriving after the activity has been collected are dropped. what 0 is the
 * rename result, 1 the type result and 2 the timeout, and every message first closes the progress
 * dialog.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

import java.lang.ref.WeakReference;

// 弱引用 Handler，更新 UI 并记录日志
class ApplianceEditHandler extends Handler {
    WeakReference activityRef;

    ApplianceEditHandler(ActivitySetAppliancesEdit activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ActivitySetAppliancesEdit activity = (ActivitySetAppliancesEdit) activityRef.get();
        if (activity == null) {
            return;
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
        }

        switch (msg.what) {
            case 0:
                // 改名回调：更新界面和日志
                if ((Boolean) msg.obj) {
                    // The screen shows appliance.getName(), so the appliance object, not
                    // pendingName, is where the displayed name comes from.
                    activity.nameText.setText(activity.appliance.getName());
                    String title = "< " + activity.appliance.getName();
                    activity.titleText.setText(title);
                    String oldName = activity.getResources().getString(R.string.str_create_irRemote);
                    // The log text joins str_create_irRemote, originalName, str_change_name and
                    // pendingName with no separators, e.g. prefix + "Lamp" + middle + "Desk".
                    String msgName = new StringBuilder(oldName).append(activity.originalName)
                            .append(activity.getResources().getString(R.string.str_change_name))
                            .append(activity.pendingName).toString();
                    activity.logOperation(msgName);
                } else {
                    Toast.makeText(activity.getApplication(),
                            activity.getResources().getString(R.string.str_change_failed), Toast.LENGTH_LONG).show();
                }
                break;
            case 1:
                // 改类型回调：更新界面显示
                if ((Boolean) msg.obj) {
                    String typeName = activity.typeToString(activity.appliance.getDeviceType());
                    activity.typeText.setText(typeName);
                } else {
                    Toast.makeText(activity.getApplication(),
                            activity.getResources().getString(R.string.str_change_failed), Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                // 超时提示网络不通
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                }
                // EditWaitTimeoutRunnable sends false, so its timeout always shows the
                // check-network toast; a true value shows nothing.
                if (!(Boolean) msg.obj) {
                    Toast.makeText(activity.getApplication(),
                            activity.getResources().getString(R.string.str_check_net), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
