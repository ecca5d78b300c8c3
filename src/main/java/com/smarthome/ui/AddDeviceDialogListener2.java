/*
 * Handles a choice in an add-device dialog on the surroundings screen. Choice 0 opens the device
 * registration screen, and choice 1 adds a camera by sending a Device insert request through the
 * sync manager. A camera is not added when one already exists or the network is down. Every path
 * except the early camera return ends by cancelling the dialog.
 */
package com.smarthome.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.NetworkUtils;

class AddDeviceDialogListener2 implements DialogInterface.OnClickListener {
    final ActivitySurroundings activity;
    AddDeviceDialogListener2(ActivitySurroundings activity) {
        super();
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        switch(which) {
            case 0:
                intent.setClass(this.activity, ActivityDeviceRegister.class);
                this.activity.startActivity(intent);
                break;
            case 1:
                // Only one camera is added here. If the activity already holds any, the user gets
                // a fixed message, the dialog is cancelled and the main screen switches to the
                // environment view, returning before the final cancel.
                if (this.activity.ipCameras.size() > 0) {
                    Toast.makeText(this.activity.app, "\u5df2\u7ecf\u6dfb\u52a0\u6444\u50cf\u5934\uff0c\u8bf7\u5230\u73af\u5883\u754c\u9762\u8fdb\u884c", Toast.LENGTH_SHORT).show();
                    dialog.cancel();
                    this.activity.app.getMainActivity().switchToEnvironment();
                    return;
                }

                if (NetworkUtils.isNetworkConnected(this.activity)) {
                    this.activity.startOperation(2);
                    // The request is sent only if startOperation(2) left the progress dialog
                    // showing. The new sequence number is kept on the activity as requestId.
                    if (this.activity.progressDialog.isShowing()) {
                        this.activity.requestId = this.activity.appManager.nextSequence();
                        // Columns and values pair by position, so Name gets the camera name
                        // string, Endpoint gets -1 and DeviceTypeID gets 37.
                        String[] columns = new String[] {"Name", "RoomID", "Mac", "Vir", "Endpoint", "DeviceTypeID", "IconPath", "Status", "Value1"};
                        Object[] values = new Object[] {this.activity.getResources().getString(R.string.s_set_device_ipcamera), 0, "0", "0", -1, 37, "camera.png", "Open", 0};
                        this.activity.appManager.syncManager.sendObjectRequest(this.activity.requestId, "Device", columns, values);
                    }
                } else {
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.str_net_unable), Toast.LENGTH_SHORT).show();
                }
        }

        // Any which other than 0 or 1 falls through to here and only closes the dialog.
        dialog.cancel();
    }
}
