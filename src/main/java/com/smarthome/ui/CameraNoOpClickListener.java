/*
 * Dialog button handler whose onClick is empty, for a button that needs no action beyond the
 * dialog's standard handling.
 */
package com.smarthome.ui;

import android.content.DialogInterface;

class CameraNoOpClickListener implements DialogInterface.OnClickListener {
    final ActivitySetDeviceIpCamera activity;

    CameraNoOpClickListener(ActivitySetDeviceIpCamera activitySetDeviceIpCamera) {
        this.activity = activitySetDeviceIpCamera;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
