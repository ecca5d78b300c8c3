/*
 * Applies request results to ActivitySetAppliancesNewAdd on the thread whose Looper built it,
 * holding the activity only weakly so that messages arriving after collection are dropped. what 0
 * is a rename result, 1 a type change, 2 the timeout from NewApplianceWaitTimeoutRunnable and 3
 * the result of inserting a new appliance. Every message first closes the progress dialog, and
 * cases 0, 1 and 3 need msg.obj to be a non-null Boolean.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

import java.lang.ref.WeakReference;

// 弱引用 Handler，更新 UI 并处理新增设备结果
class NewApplianceHandler extends Handler {
    WeakReference activityRef;

    NewApplianceHandler(ActivitySetAppliancesNewAdd activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ActivitySetAppliancesNewAdd activity = (ActivitySetAppliancesNewAdd) activityRef.get();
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
                    // The shown text comes from appliance.getName(), so the appliance object must
                    // already carry the new name when this arrives.
                    activity.nameText.setText(activity.appliance.getName());
                    // Title shape: a name of Lamp gives "< Lamp".
                    String title = "< " + activity.appliance.getName();
                    activity.titleText.setText(title);
                    String oldName = activity.getResources().getString(R.string.str_create_irRemote);
                    // The log reads pendingName, the field the rename and naming dialogs
                    // fill.
                    String msgName = new StringBuilder(oldName).append(activity.originalName)
                            .append(activity.getResources().getString(R.string.str_change_name))
                            .append(activity.pendingName).toString();
                    activity.logOperation(msgName);
                } else {
                    Toast.makeText(activity.getApplication(),
                            new StringBuilder(String.valueOf(activity.getResources().getString(R.string.str_change_failed))).append("！").toString(),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case 1:
                // 改类型回调：更新界面显示
                if ((Boolean) msg.obj) {
                    String typeName = activity.typeToString(activity.appliance.getDeviceType());
                    activity.typeText.setText(typeName);
                } else {
                    Toast.makeText(activity.getApplication(),
                            activity.getResources().getString(R.string.str_change_failed),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                // 超时提示网络不通
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                }
                // NewApplianceWaitTimeoutRunnable sends false, so a timeout always reaches the
                // check-network toast.
                if (!(Boolean) msg.obj) {
                    Toast.makeText(activity.getApplication(),
                            activity.getResources().getString(R.string.str_check_net),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case 3:
                // 插入新设备回调：刷新 UI 并记入日志
                if ((Boolean) msg.obj) {
                    // On success the view is refreshed first, then a log entry of str_create_ir
                    // followed by the name is written.
                    activity.refreshView();
                    String createIr = activity.getResources().getString(R.string.str_create_ir);
                    activity.logOperation(new StringBuilder(String.valueOf(createIr)).append(activity.pendingName).toString());
                } else {
                    Toast.makeText(activity.getApplication(),
                            new StringBuilder(String.valueOf(activity.getResources().getString(R.string.str_change_failed))).append("！").toString(),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
