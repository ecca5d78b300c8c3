/*
 * Cancel button of the camera password dialog: removes dialog id 6, discarding the entered text,
 * and sends no request.
 */
package com.smarthome.ui;

import android.view.View;

class CameraPasswordCancelListener implements View.OnClickListener {
    final ActivitySetDeviceIpCamera activity;

    CameraPasswordCancelListener(ActivitySetDeviceIpCamera activitySetDeviceIpCamera) {
        this.activity = activitySetDeviceIpCamera;
    }

    @Override
    public void onClick(View view) {
        this.activity.removeDialog(6);
    }
}
