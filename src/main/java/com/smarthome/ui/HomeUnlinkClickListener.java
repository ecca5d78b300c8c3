/*
 * Sends a curtain-pause command for the home activity's selected device through the device
 * controller, then removes managed dialog -10.
 */
package com.smarthome.ui;

import android.view.View;

class HomeUnlinkClickListener implements View.OnClickListener {
    final ActivityHome activity;

    HomeUnlinkClickListener(ActivityHome activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.manager.deviceController.sendCurtainPause(activity.selectedDevice);
        activity.removeDialog(-10);
    }
}
