/*
 * Passes each click straight to the home activity's handleDeviceClick, together with the view that
 * was clicked.
 */
package com.smarthome.ui;

import android.view.View;

class HomeOptionClickListener implements View.OnClickListener {
    final ActivityHome activity;

    HomeOptionClickListener(ActivityHome activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.handleDeviceClick(v);
    }
}
