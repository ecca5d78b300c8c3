/*
 * Receives the result of a device delete. A what of 1 is success: the progress dialog closes, the
 * app manager's device list is taken and the lists are rebuilt and shown for the current mode.
 * States of all devices are requested, and a log entry naming the selected device is written. A
 * what of 2 is failure and shows st_deletefail. Other values reach only the base handler.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceKind;

class DeleteResultHandler2 extends Handler {
    final ActivitySurroundings activity;
    DeleteResultHandler2(ActivitySurroundings activity) {
        super();
        this.activity = activity;
    }
    public void handleMessage(Message message) {
        Log.d("", "----------------------handlerDelete:" + message.what);
        switch(message.what) {
            case 1:
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }

                this.activity.devices = this.activity.appManager.devices;
                this.activity.reloadDeviceLists();
                // Mode 2 shows list 2, and every other mode shows list 1.
                if (this.activity.app.getMode() == 2) {
                    this.activity.showDeviceList(2);
                } else {
                    this.activity.showDeviceList(1);
                }

                this.activity.appManager.deviceController.requestStates(DeviceKind.All);
                // Falls back to an empty name when no device is selected, so the log line is still
                // written.
                String deviceName = "";
                if (this.activity.selectedDevice != null) {
                    deviceName = this.activity.selectedDevice.getName();
                }

                this.activity.writeLog("\u5220\u9664\u8bbe\u5907 \u201c" + deviceName + "\u201d");
                break;
            case 2:
                if (this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }

                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.st_deletefail), Toast.LENGTH_SHORT).show();
        }

        super.handleMessage(message);
    }
}
