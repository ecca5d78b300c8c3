/*
 * Confirm button of the camera name dialog. The typed text is stored in the activity's shared
 * scanResult and checked. If it differs from the current device name, it is sent as a Name update
 * on the Device record keyed by deviceId. The request id is kept in nameRequestId, and the saving
 * progress is shown before the send. Because scanResult is shared, CameraHandler logs whatever it
 * holds when the reply arrives.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class CameraNameConfirmListener implements View.OnClickListener {
    final ActivitySetDeviceIpCamera activity;
    private final EditText input;

    CameraNameConfirmListener(ActivitySetDeviceIpCamera activitySetDeviceIpCamera, EditText editText) {
        this.activity = activitySetDeviceIpCamera;
        this.input = editText;
    }

    @Override
    public void onClick(View view) {
        this.activity.scanResult = this.input.getText().toString();
        if (this.activity.scanResult.length() > 0) {
            // Empty input and names rejected by isValidName each show their own toast and leave
            // the dialog open.
            if (InputValidator.isValidName(this.activity.scanResult)) {
                // Only send an update when the name actually changed
                if (this.activity.scanResult.compareTo(this.activity.device.getName()) != 0) {
                    this.activity.showSavingProgress();
                    // A fresh sequence number per request, stored on the activity and replacing
                    // any earlier name request id.
                    this.activity.nameRequestId = this.activity.serviceHolder.nextSequence();
                    this.activity.serviceHolder.syncManager.sendDualRequest(this.activity.nameRequestId, "Device", new String[]{"Name"}, new Object[]{this.activity.scanResult}, new String[]{"ID"}, new Object[]{this.activity.deviceId});
                }
                // Reached on both the send path and the unchanged path, so confirming an identical
                // name just closes the dialog.
                this.activity.removeDialog(1);
                return;
            }
            Toast.makeText(this.activity, new StringBuilder(String.valueOf(this.activity.getResources().getString(R.string.s_msg_name))).toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.str_device_name_cannot_null), Toast.LENGTH_SHORT).show();
    }
}
