/*
 * Applies the room picked in dialog 3 to the new-camera page, then discards the dialog.
 */
package com.smarthome.ui;

import android.view.View;

class CameraPickerConfirmListener implements View.OnClickListener {

	final ActivityNewIpCamera camera;

	CameraPickerConfirmListener(ActivityNewIpCamera camera) {
		this.camera = camera;
	}

	@Override
	public void onClick(View v) {
		int selectedId = camera.loadingDialog.getSelectedRoomIndex();
		// Only indices of 1 or more are accepted: with index 2, roomId becomes 2 and the site
		// label shows its name; index 0 or -1 leaves both unchanged.
		if (selectedId > -1 && selectedId != 0) {
			// Set the selected room
			camera.roomId = selectedId;
			camera.siteView.setText(camera.loadingDialog.getSelectedRoomName());
		}
		// Removing rather than dismissing means the picker is built fresh on its next showing.
		camera.removeDialog(3);
	}
}
