/*
 * Passes the clicked view's tag to the activity's controlDevice, so every view using this listener
 * must carry a Device tag, or the cast fails.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.Device;

class DeviceTagClickListener implements View.OnClickListener {
    final ActivitySurroundings activity;

    DeviceTagClickListener(ActivitySurroundings surroundings) {
        activity = surroundings;
    }

    @Override
    public void onClick(View v) {
        Device device = (Device) v.getTag();
        activity.controlDevice(device);
    }
}
