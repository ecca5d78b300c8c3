/*
 * Sends a curtain-open command for the home activity's selected device through the device
 * controller, then removes managed dialog -10.
 */
package com.smarthome.ui;

import android.view.View;

class HomeClearClickListener implements View.OnClickListener {

    final ActivityHome activity;

    HomeClearClickListener(ActivityHome activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.manager.deviceController.sendCurtainOpen(activity.selectedDevice);
        activity.removeDialog(-10);
    }
}
