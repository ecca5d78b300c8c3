/*
 * On each click, shows the type grouping if the static mode is 2, and otherwise the category
 * grouping.
 */
package com.smarthome.ui;

import android.view.View;

class ModeToggleListener implements View.OnClickListener {
    final AddDeviceDialog dialog;

    ModeToggleListener(AddDeviceDialog addDeviceDialog) {
        dialog = addDeviceDialog;
    }

    public void onClick(View view) {
        if(AddDeviceDialog.dialogMode == 2){
            dialog.switchMode(1);
        } else {
            dialog.switchMode(2);
        }
    }
}
