/*
 * Reacts to the choice made in the device-type dialog. Item 0 opens device registration; item 1
 * adds an IP camera, allowing only one: if a camera already exists it refreshes the device list
 * and returns. Otherwise, with a network connection, it calls createCamera and, if that left the
 * progress dialog showing, sends an insert for the Device table. Any other item only closes the
 * dialog.
 */
package com.smarthome.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceKind;
import com.torvelin.util.NetworkUtils;

// 设备类型选择对话框的点击回调
class DeviceTypeListener implements DialogInterface.OnClickListener {
    final ActivitySetDevice activity;

    DeviceTypeListener(ActivitySetDevice activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        switch (which) {
            case 0:
                // 跳转到设备注册页面
                intent.setClass(activity, ActivityDeviceRegister.class);
                activity.startActivity(intent);
                break;
            case 1:
                // 添加摄像头：检查是否已存在、网络是否可用，再创建
                if (activity.deviceManager.countDevicesByType(DeviceKind.IPCamera) > 0) {
                    Toast.makeText(activity.app, "已经添加摄像头，请到环境界面进行", Toast.LENGTH_SHORT).show();
                    // This branch cancels the dialog itself because the return skips the cancel at
                    // the end.
                    dialog.cancel();
                    activity.app.getConnection().deviceController.refresh();
                    return;
                }
                if (NetworkUtils.isNetworkConnected(activity)) {
                    activity.createCamera();
                    // The request is sent only when createCamera has left the progress dialog
                    // showing.
                    if (activity.progressDialog.isShowing()) {
                        activity.requestId = activity.session.nextSequence();
                        // columns and values pair by position, so both arrays must keep the same
                        // length and order; for example, Name takes the localized camera label and
                        // IconPath takes camera.png.
                        String[] columns = new String[]{"Name", "RoomID", "Mac", "Vir", "Endpoint", "DeviceTypeID", "IconPath", "Status",
                                "Value1"};
                        Object[] values = new Object[]{activity.getResources().getString(R.string.s_set_device_ipcamera), 0, "0", "0", -1, 37, "camera.png", "Open", 0};
                        activity.session.syncManager.sendObjectRequest(activity.requestId, "Device", columns, values);
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.str_net_unable), Toast.LENGTH_SHORT).show();
                }
                break;
        }
        dialog.cancel();
    }
}
