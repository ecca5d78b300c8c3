/*
 * Dialog button handler that starts the APK download directly, without showing a progress dialog.
 */
package com.smarthome.ui;

import android.content.DialogInterface;

class UpdateLaterListener implements DialogInterface.OnClickListener {

	final MainUpdateCallback main_UpdateCallback;

	UpdateLaterListener(MainUpdateCallback main_UpdateCallback) {
		this.main_UpdateCallback = main_UpdateCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		main_UpdateCallback.main.deviceConnector.downloadApk();
	}
}
