/*
 * On long press, the view's Device tag becomes the activity's selectedDevice. Dialog 1 opens only
 * if AppConfig.loginUser is null.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.Device;
import com.torvelin.util.AppConfig;

class SelectTagOnLongClickListenerB implements View.OnLongClickListener {
    final ActivitySurroundings activity;
    SelectTagOnLongClickListenerB(ActivitySurroundings activity) {
        super();
        this.activity = activity;
    }
    public boolean onLongClick(View view) {
        this.activity.selectedDevice = (Device) view.getTag();
        if (AppConfig.loginUser == null) {
            this.activity.showDialog(1);
        }

        // True consumes the event, so the view's click handler does not also run.
        return true;
    }
}
