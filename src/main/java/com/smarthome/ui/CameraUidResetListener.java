/*
 * Button in the camera UID dialog that starts the activity's QR scan through scanQrCode, then
 * removes dialog id 4, discarding any typed value.
 */
package com.smarthome.ui;

import android.view.View;

class CameraUidResetListener implements View.OnClickListener {
    final ActivitySetDeviceIpCamera activity;

    CameraUidResetListener(ActivitySetDeviceIpCamera activitySetDeviceIpCamera) {
        this.activity = activitySetDeviceIpCamera;
    }

    @Override
    public void onClick(View view) {
        this.activity.scanQrCode();
        this.activity.removeDialog(4);
    }
}
