/*
 * Announces a newly found device. handleMessage reads a Device from msg.obj and picks a prompt,
 * with a separate string for IR partner devices. It then shows an alert whose OK button is a
 * FindNewDeviceOkListener holding this handler. That listener reaches the activity through this
 * handler's field to rebuild the device lists once the user confirms.
 */
package com.smarthome.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.linxee.smarthome.R;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceKind;

class FindNewDeviceHandler extends Handler {
    final ActivitySurroundings activity;

    FindNewDeviceHandler(ActivitySurroundings surroundings) {
        super();
        activity = surroundings;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a Device: null fails at getKind, and another type fails this cast.
        Device device = (Device) msg.obj;
        String msgStr = activity.getResources().getString(R.string.st_findnewdev);
        AlertDialog.Builder builder;
        // Only IRPartner devices swap the default prompt for the IR one.
        if (device.getKind() == DeviceKind.IRPartner)
            msgStr = activity.getResources().getString(R.string.st_findnewdevir);
        builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.st_tip));
        builder.setMessage(msgStr);
        builder.setPositiveButton(activity.getResources().getString(R.string.st_ok), new FindNewDeviceOkListener(this));
        builder.show();
    }
}
