/*
 * Applies worker-thread results to the ActivitySetAppliances list screen while holding the
 * activity only weakly. what 1 is an operation result: on true it clears the selection and
 * rebuilds the list and adapter from the database. what 2 drives the progress dialog, with arg1 0
 * opening it (as ApplianceDeleter sends) and arg1 -1 reporting a timeout (as WaitTimeoutRunnable
 * sends).
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.adapter.SiteAdapter;
import com.torvelin.dao.ApplianceColumn;

import java.lang.ref.WeakReference;

// 持有 Activity 弱引用的 Handler
class ApplianceHandler extends Handler {
    WeakReference activityRef;

    ApplianceHandler(ActivitySetAppliances activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ActivitySetAppliances activity = (ActivitySetAppliances) activityRef.get();
        if (activity == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                }
                // On false only the dialog closes; the list and the selection stay as they were.
                if ((Boolean) msg.obj) {
                    // 操作成功：清空选中列表，重新加载设备列表
                    activity.selectedItems.clear();
                    activity.selectedCountText.setText(activity.getResources().getString(R.string.str_0_selected));
                    if (activity.items != null) {
                        // The old list is emptied before the field is pointed at the freshly
                        // loaded one, ordered by the Type column.
                        activity.items.clear();
                    }
                    activity.items = activity.applianceManager.findAllOrderedBy(ApplianceColumn.Type);
                    // adapter is a static field, so this new instance replaces it for the whole
                    // class.
                    ActivitySetAppliances.adapter = new SiteAdapter(activity, activity.items, activity.selectedItems);
                    activity.listView.setAdapter(ActivitySetAppliances.adapter);
                }
                break;
            case 2:
                if (msg.arg1 == 0) {
                    // 开始一个耗时操作：重置计时器并显示进度弹窗
                    activity.progressCounter = 0;
                    activity.showProgress(msg.obj.toString());
                } else if (msg.arg1 == -1) {
                    // 超时或错误：关闭进度弹窗，提示网络错误
                    if (activity.progressDialog != null) {
                        activity.progressDialog.cancel();
                    }
                    if (activity.progressThread != null) {
                        // Interrupting progressThread wakes it from any sleep; arg1 values other
                        // than 0 and -1 do nothing.
                        activity.progressThread.interrupt();
                    }
                    Toast.makeText(activity.getApplication(),
                            activity.getResources().getString(R.string.str_check_net), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
