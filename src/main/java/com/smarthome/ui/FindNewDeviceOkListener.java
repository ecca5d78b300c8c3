/*
 * Confirms the new-device alert. It clears the activity's reloading flag, copies the app manager's
 * devices into the activity, rebuilds the lists, then shows list 2 in app mode 2 and list 1
 * otherwise.
 */
package com.smarthome.ui;

import android.content.DialogInterface;

class FindNewDeviceOkListener implements android.content.DialogInterface.OnClickListener {
    final FindNewDeviceHandler owner;

    FindNewDeviceOkListener(FindNewDeviceHandler handler) {
        owner = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.reloading = false;
        // Must come before reloadDeviceLists so the rebuild uses the manager's current list.
        owner.activity.devices = owner.activity.appManager.devices;
        owner.activity.reloadDeviceLists();
        if (owner.activity.app.getMode() == 2) {
            owner.activity.showDeviceList(2); // 设备列表
        } else {
            owner.activity.showDeviceList(1); // 设备列表
        }
    }
}
