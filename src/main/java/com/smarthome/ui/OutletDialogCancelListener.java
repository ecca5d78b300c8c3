/*
 * Closes the activity's dialog with id 1, the same id RenameDeviceClickListener removes, without
 * sending any request.
 */
package com.smarthome.ui;

import android.view.View;

class OutletDialogCancelListener implements View.OnClickListener {
    final ActivitySetDeviceOutlet outlet;

    OutletDialogCancelListener(ActivitySetDeviceOutlet activitysetdeviceoutlet)
    {
        outlet = activitysetdeviceoutlet;
    }

    public void onClick(View view)
    {
        outlet.removeDialog(1);
    }
}
