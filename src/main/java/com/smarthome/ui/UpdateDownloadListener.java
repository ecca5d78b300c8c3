/*
 * Confirms an app update: it builds and shows a horizontal progress dialog on the main page, then
 * starts the APK download.
 */
package com.smarthome.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.linxee.smarthome.R;

class UpdateDownloadListener implements DialogInterface.OnClickListener {

	final MainUpdateCallback main_3Callback;

	UpdateDownloadListener(MainUpdateCallback main_3Callback) {
		this.main_3Callback = main_3Callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		main_3Callback.main.progressDialog = new ProgressDialog(
				main_3Callback.main);
		main_3Callback.main.progressDialog
				.setMessage(main_3Callback.main.getText(
						R.string.dialog_downloading_msg));
		// A determinate bar with max 100 reads as a percentage: setProgress(40) fills 40 percent.
		main_3Callback.main.progressDialog.setIndeterminate(false);
		main_3Callback.main.progressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		main_3Callback.main.progressDialog.setMax(100);
		main_3Callback.main.progressDialog.setProgress(0);
		// The dialog is stored and shown before downloadApk runs, so it is in place when the
		// download starts.
		main_3Callback.main.progressDialog.show();
		main_3Callback.main.deviceConnector.downloadApk();
	}
}
