package com.smarthome.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.linxee.smarthome.R;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceKind;

/**
 * Shows an alert on the home activity for each message received, using the Device in obj to choose
 * the text. IRPartner devices get the partner message, and every other kind gets the generic
 * device message. The dialog's single confirm button has a listener that does nothing.
 */
class NoNetworkHandler extends Handler {
    final ActivityHome activity;

    NoNetworkHandler(ActivityHome activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // Every message posted here must carry a Device in obj, because its kind is read straight
        // away.
        Device device = (Device) msg.obj;

        String msgString = activity.getResources().getString(R.string.str_find_device);

        if (device.getKind() == DeviceKind.IRPartner) {
            msgString = activity.getResources().getString(R.string.str_find_partner);
        }

        new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.s_dialog_nonet_title)).setMessage(msgString)

                .setPositiveButton(activity.getResources().getString(R.string.str_commit),
                        new NoNetworkDialogListener(this)).show();
    }
}
