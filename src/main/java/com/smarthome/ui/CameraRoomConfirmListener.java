/*
 * Confirm button of the camera room dialog: reads the selection from houseDialog and sends a
 * RoomID update on the Device record keyed by deviceId.
 */
package com.smarthome.ui;

import android.view.View;

class CameraRoomConfirmListener implements View.OnClickListener {
    final ActivitySetDeviceIpCamera activity;

    CameraRoomConfirmListener(ActivitySetDeviceIpCamera activitySetDeviceIpCamera) {
        this.activity = activitySetDeviceIpCamera;
    }

    @Override
    public void onClick(View view) {
        int roomId = this.activity.houseDialog.getSelectedRoomIndex();
        // Values below 0 count as no selection, and picking the current room sends nothing; dialog
        // 3 closes either way. The value is compared with getRoomId and sent as RoomID, so it must
        // be a room id.
        if (roomId > -1 && roomId != this.activity.device.getRoomId()) {
            this.activity.showSavingProgress();
            this.activity.houseRequestId = this.activity.serviceHolder.nextSequence();
            this.activity.serviceHolder.syncManager.sendDualRequest(this.activity.houseRequestId, "Device", new String[]{"RoomID"}, new Object[]{Integer.valueOf(roomId)}, new String[]{"ID"}, new Object[]{this.activity.deviceId});
        }
        this.activity.removeDialog(3);
    }
}
