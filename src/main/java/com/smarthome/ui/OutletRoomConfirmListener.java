/*
 * Sends a room change for the outlet device when the picked room differs from its current one,
 * then closes dialog 3.
 */
package com.smarthome.ui;

import android.view.View;

class OutletRoomConfirmListener implements android.view.View.OnClickListener {
    final ActivitySetDeviceOutlet outlet;

    OutletRoomConfirmListener(ActivitySetDeviceOutlet activitysetdeviceoutlet)
    {
        outlet = activitysetdeviceoutlet;
    }

    public void onClick(View view)
    {
        int i = outlet.houseDialog.getSelectedRoomIndex();
        // -1 means no room was selected. The index is compared with the room id and sent as
        // RoomID, so the two are treated as the same number. For example, picking index 2 for a
        // device already in room 2 sends nothing.
        if(i > -1 && i != outlet.device.getRoomId())
        {
            outlet.startUpdate();
            outlet.houseRequestId = outlet.session.nextSequence();
            String s = "RoomID";
            String s1 = "ID";
            // This sets RoomID to i on the Device record whose ID equals deviceId, under a fresh
            // houseRequestId.
            outlet.session.syncManager.sendDualRequest(outlet.houseRequestId, "Device", new String[]{
                s
            }, new Object[]{
                Integer.valueOf(i)
            }, new String[] {
                s1
            }, new Object[] {
                outlet.deviceId
            });
        }
        // The dialog closes whether or not a request was sent.
        outlet.removeDialog(3);
    }
}
