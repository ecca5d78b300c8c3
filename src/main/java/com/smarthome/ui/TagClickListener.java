/*
 * On click, reads the Device from the view's tag and hands it to the activity's controlDevice, so
 * each bound view must carry a Device tag.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.Device;

class TagClickListener implements View.OnClickListener {
    final ActivitySurroundings activity;
    TagClickListener(ActivitySurroundings activity) {
        super();
        this.activity = activity;
    }
    public void onClick(View view) {
        Device device = (Device) view.getTag();
        activity.controlDevice(device);
    }
}
