/*
 * Handles the camera-creation outcome for ActivitySetDevice. what 1 carries a Boolean result: true
 * refreshes the connection's device controller, false shows a failure toast; what 2 is the timeout
 * sent by CreateCameraTask. Both cases dismiss the progress dialog, which also ends
 * CreateCameraTask's loop. Unlike the other handlers here, it holds the activity directly rather
 * than through a weak reference.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

// Handler：处理创建设备的结果
class DeviceHandler extends Handler {
    final ActivitySetDevice activity;

    DeviceHandler(ActivitySetDevice activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                // msg.obj must be a non-null Boolean, or the cast and unboxing throw.
                if ((Boolean) msg.obj) {
                    // 创建成功：刷新
                    activity.app.getConnection().deviceController.refresh();
                } else {
                    Toast.makeText(activity.app, activity.getResources().getString(R.string.str_create_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // 超时：提示创建失败
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(activity, activity.getResources().getString(R.string.str_create_failed), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
