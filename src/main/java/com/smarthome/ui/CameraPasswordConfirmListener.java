/*
 * Confirm button of the camera password dialog. The typed text goes into the activity's shared
 * scanResult and is checked first for emptiness, then by InputValidator.isValidPassword. It is
 * then sent as a Password update on the IPCameraDetail record whose DeviceID is deviceId. The
 * value is sent even if it matches the current password. Rejected input shows a toast and keeps
 * dialog 6 open.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class CameraPasswordConfirmListener implements View.OnClickListener {
    final ActivitySetDeviceIpCamera activity;
    private final EditText input;

    CameraPasswordConfirmListener(ActivitySetDeviceIpCamera activitySetDeviceIpCamera, EditText editText) {
        this.activity = activitySetDeviceIpCamera;
        this.input = editText;
    }

    @Override
    public void onClick(View view) {
        this.activity.scanResult = this.input.getText().toString();
        if (this.activity.scanResult.length() > 0) {
            if (InputValidator.isValidPassword(this.activity.scanResult)) {
                this.activity.showSavingProgress();
                // The id is stored in uidRequestId, so that field tracks this password request.
                this.activity.uidRequestId = this.activity.serviceHolder.nextSequence();
                this.activity.serviceHolder.syncManager.sendDualRequest(this.activity.uidRequestId, "IPCameraDetail", new String[]{"Password"}, new Object[]{this.activity.scanResult}, new String[]{"DeviceID"}, new Object[]{this.activity.deviceId});
                this.activity.removeDialog(6);
                return;
            }
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.str_illegal_psw), Toast.LENGTH_SHORT).show();
            return;
        }
        // Empty input shows a fixed message and leaves the dialog open.
        Toast.makeText(this.activity, "密码不可为空", Toast.LENGTH_SHORT).show();
    }
}
