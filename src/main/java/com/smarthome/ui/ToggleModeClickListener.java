/*
 * Chooses which device list to show from the app's mode: mode 2 shows list 1, and any other mode
 * shows list 2. The mode itself is not changed here.
 */
package com.smarthome.ui;

import android.view.View;

class ToggleModeClickListener implements View.OnClickListener {
    final ActivitySurroundings activity;
    ToggleModeClickListener(ActivitySurroundings activity) {
        super();
        this.activity = activity;
    }
    public void onClick(View view) {
        if (this.activity.app.getMode() == 2) {
            this.activity.showDeviceList(1);
        } else {
            this.activity.showDeviceList(2);
        }

    }
}
