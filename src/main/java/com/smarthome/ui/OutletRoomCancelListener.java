/*
 * Closes the dialog with id 3, the room picker that OutletRoomConfirmListener also removes, and
 * leaves the device's room unchanged.
 */
package com.smarthome.ui;

import android.view.View;

class OutletRoomCancelListener implements android.view.View.OnClickListener {
    final ActivitySetDeviceOutlet outlet;

    OutletRoomCancelListener(ActivitySetDeviceOutlet activitysetdeviceoutlet)
    {
        outlet = activitysetdeviceoutlet;
    }

    public void onClick(View view)
    {
        outlet.removeDialog(3);
    }
}
