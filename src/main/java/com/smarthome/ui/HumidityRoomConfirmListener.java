/*
 * Confirm button of the humidity sensor's room dialog: sends a RoomID update on the Device record
 * keyed by deviceId and stores the request id in nameUpdateId.
 */
package com.smarthome.ui;

import android.view.View;

class HumidityRoomConfirmListener implements View.OnClickListener {
    final ActivitySetDeviceHumidity activity;

    HumidityRoomConfirmListener(ActivitySetDeviceHumidity activitySetDeviceHumidity) {
        this.activity = activitySetDeviceHumidity;
    }

    @Override
    public void onClick(View view) {
        int roomId = this.activity.houseDialog.getSelectedRoomIndex();
        // Values below 0 count as no selection, and the current room sends nothing; dialog 3
        // closes either way.
        if (roomId > -1 && roomId != this.activity.device.getRoomId()) {
            this.activity.showProgress();
            this.activity.nameUpdateId = this.activity.session.nextSequence();
            this.activity.session.syncManager.sendDualRequest(this.activity.nameUpdateId, "Device", new String[]{"RoomID"}, new Object[]{Integer.valueOf(roomId)}, new String[]{"ID"}, new Object[]{this.activity.deviceId});
        }
        this.activity.removeDialog(3);
    }
}
