/*
 * Passes a clicked device tile to the dialog's selection toggle, casting the view to
 * SceneDeviceItemView.
 */
package com.smarthome.ui;

import android.view.View;

class DeviceClickListener6 implements View.OnClickListener {
    final AddDeviceDialog dialog;

    DeviceClickListener6(AddDeviceDialog addDeviceDialog) {
        dialog = addDeviceDialog;
    }

    public void onClick(View view) {
        dialog.toggleDeviceSelection((SceneDeviceItemView)view);
    }
}
