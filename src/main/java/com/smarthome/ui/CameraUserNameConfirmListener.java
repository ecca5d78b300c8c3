/*
 * Confirm button of the camera user name dialog. The typed text is stored in the activity's shared
 * scanResult. It must be non-empty and pass InputValidator.isValidName; it is then sent as a
 * UserName update on the IPCameraDetail record whose DeviceID is deviceId. The request id goes
 * into iconRequestId. Rejected input shows a toast and keeps dialog 5 open; only a sent request
 * removes the dialog, after the saving progress has been shown.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class CameraUserNameConfirmListener implements View.OnClickListener {
    final ActivitySetDeviceIpCamera activity;
    private final EditText input;

    CameraUserNameConfirmListener(ActivitySetDeviceIpCamera activitySetDeviceIpCamera, EditText editText) {
        this.activity = activitySetDeviceIpCamera;
        this.input = editText;
    }

    @Override
    public void onClick(View view) {
        this.activity.scanResult = this.input.getText().toString();
        if (this.activity.scanResult.length() > 0) {
            if (InputValidator.isValidName(this.activity.scanResult)) {
                this.activity.showSavingProgress();
                this.activity.iconRequestId = this.activity.serviceHolder.nextSequence();
                this.activity.serviceHolder.syncManager.sendDualRequest(this.activity.iconRequestId, "IPCameraDetail", new String[]{"UserName"}, new Object[]{this.activity.scanResult}, new String[]{"DeviceID"}, new Object[]{this.activity.deviceId});
                this.activity.removeDialog(5);
                return;
            }
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.str_illegal_usr), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.str_usr_cannot_null), Toast.LENGTH_SHORT).show();
    }
}
