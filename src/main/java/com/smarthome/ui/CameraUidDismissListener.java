/*
 * Dismiss button of the camera UID dialog: removes dialog id 4 without sending the typed UID.
 */
package com.smarthome.ui;

import android.view.View;

class CameraUidDismissListener implements View.OnClickListener {
    final ActivitySetDeviceIpCamera activity;

    CameraUidDismissListener(ActivitySetDeviceIpCamera activitySetDeviceIpCamera) {
        this.activity = activitySetDeviceIpCamera;
    }

    @Override
    public void onClick(View view) {
        this.activity.removeDialog(4);
    }
}
