/*
 * Confirm button of the humidity sensor's name dialog. The typed text is stored in the activity's
 * shared houseName field and checked. If it differs from the device's name, it is sent as a Name
 * update on the Device record keyed by deviceId. The request id goes into deviceUpdateId, and the
 * progress is shown before sending. HumidityHandler later logs houseName as the new name.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class HumidityNameConfirmListener implements View.OnClickListener {
    final ActivitySetDeviceHumidity activity;
    private final EditText input;

    HumidityNameConfirmListener(ActivitySetDeviceHumidity activitySetDeviceHumidity, EditText editText) {
        this.activity = activitySetDeviceHumidity;
        this.input = editText;
    }

    @Override
    public void onClick(View view) {
        this.activity.houseName = this.input.getText().toString();
        if (this.activity.houseName.length() > 0) {
            // Empty input and names rejected by isValidName each show their own toast and leave
            // the dialog open.
            if (InputValidator.isValidName(this.activity.houseName)) {
                // Only send an update when the name actually changed
                if (this.activity.houseName.compareTo(this.activity.device.getName()) != 0) {
                    this.activity.showProgress();
                    this.activity.deviceUpdateId = this.activity.session.nextSequence();
                    this.activity.session.syncManager.sendDualRequest(this.activity.deviceUpdateId, "Device", new String[]{"Name"}, new Object[]{this.activity.houseName}, new String[]{"ID"}, new Object[]{this.activity.deviceId});
                }
                // Reached on both the send and unchanged paths, so confirming an identical name
                // just closes the dialog.
                this.activity.removeDialog(1);
                return;
            }
            Toast.makeText(this.activity, new StringBuilder(String.valueOf(this.activity.getResources().getString(R.string.s_msg_name))).toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.str_device_name_cannot_null), Toast.LENGTH_SHORT).show();
    }
}
