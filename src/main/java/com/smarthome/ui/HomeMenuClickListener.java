/*
 * Passes every click to the home activity's handleDeviceClick, handing over the clicked view
 * unchanged.
 */
package com.smarthome.ui;

import android.view.View;

class HomeMenuClickListener implements View.OnClickListener {

    final ActivityHome activity;

    HomeMenuClickListener(ActivityHome activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.handleDeviceClick(v);
    }
}
