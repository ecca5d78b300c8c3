/*
 * Refreshes the activity on any message, whose content is ignored. It copies the app manager's
 * devices in, rebuilds the lists, then shows list 2 in mode 2, else list 1.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ReloadHandler2 extends Handler {
    final ActivitySurroundings activity;

    ReloadHandler2(ActivitySurroundings surroundings) {
        super();
        activity = surroundings;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d("", "----------------------reLoadHandler");
        // Assigned before reloadDeviceLists so the rebuild sees the latest devices.
        activity.devices = activity.appManager.devices;
        activity.reloadDeviceLists();

        if (activity.app.getMode() == 2)
            activity.showDeviceList(2);
        else
            activity.showDeviceList(1);
    }
}
