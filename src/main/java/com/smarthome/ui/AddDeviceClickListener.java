/*
 * Opens the device-type chooser: each click on the attached view calls showTypeDialog on the
 * owning ActivitySetDevice.
 */
package com.smarthome.ui;

import android.view.View;

// 点击时弹出设备类型选择对话框
class AddDeviceClickListener implements View.OnClickListener {
    final ActivitySetDevice activity;

    AddDeviceClickListener(ActivitySetDevice activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTypeDialog();
    }
}
