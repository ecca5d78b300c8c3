/*
 * Sends a curtain-close command for the home activity's selected device through the device
 * controller, then removes managed dialog -10.
 */
package com.smarthome.ui;

import android.view.View;

class HomeSetClickListener implements View.OnClickListener {
    final ActivityHome activity;

    HomeSetClickListener(ActivityHome activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.manager.deviceController.sendCurtainClose(activity.selectedDevice);
        activity.removeDialog(-10);
    }
}
