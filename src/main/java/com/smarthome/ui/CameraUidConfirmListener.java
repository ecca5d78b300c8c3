/*
 * Confirm button of the camera UID dialog. The typed text goes into the activity's shared
 * scanResult. If it is long enough, it is sent as a UID update on the IPCameraDetail record whose
 * DeviceID is deviceId, with the saving progress shown first. The request id is stored in
 * usernameRequestId.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;

class CameraUidConfirmListener implements View.OnClickListener {
    final ActivitySetDeviceIpCamera activity;
    private final EditText input;

    CameraUidConfirmListener(ActivitySetDeviceIpCamera activitySetDeviceIpCamera, EditText editText) {
        this.activity = activitySetDeviceIpCamera;
        this.input = editText;
    }

    @Override
    public void onClick(View view) {
        this.activity.scanResult = this.input.getText().toString();
        if (this.activity.scanResult.length() > 0) {
            // Only the length is checked: a 9-character entry is refused with a toast and the
            // dialog stays open, while 10 or more passes.
            if (this.activity.scanResult.length() < 10) {
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.str_uid_illegal), Toast.LENGTH_SHORT).show();
                return;
            }
            this.activity.showSavingProgress();
            this.activity.usernameRequestId = this.activity.serviceHolder.nextSequence();
            this.activity.serviceHolder.syncManager.sendDualRequest(this.activity.usernameRequestId, "IPCameraDetail", new String[]{"UID"}, new Object[]{this.activity.scanResult}, new String[]{"DeviceID"}, new Object[]{this.activity.deviceId});
            this.activity.removeDialog(4);
            return;
        }
        Toast.makeText(this.activity, "UID不可为空", Toast.LENGTH_SHORT).show();
    }
}
