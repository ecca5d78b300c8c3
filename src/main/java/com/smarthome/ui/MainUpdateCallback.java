/*
 * Receives update-check and download results for ActivityMain. A found update opens a dialog whose
 * update button is handled by UpdateDownloadListener. Download progress feeds main.progressDialog.
 * A successful download installs the APK, and a failed one opens an error dialog whose first
 * button goes to UpdateLaterListener.
 */
package com.smarthome.ui;

import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.client.UpdateCallback;
import com.torvelin.util.DialogUtil;

class MainUpdateCallback implements UpdateCallback {
	final ActivityMain main;

	MainUpdateCallback(ActivityMain main) {
		this.main = main;
	}

	@Override
	public void onCancelled() {
	}

	@Override
	public void onProgress(int progress) {
		// Progress is skipped when the dialog was never created or is not showing.
		if (this.main.progressDialog != null && this.main.progressDialog.isShowing()) {
			this.main.progressDialog.setProgress(progress);
		}

	}

	@Override
	public void onCheckResult(Boolean hasUpdate, CharSequence message) {
		if (hasUpdate.booleanValue()) {
			DialogUtil.showDialog(this.main, this.main.getText(R.string.dialog_update_title),
					(new StringBuilder(String.valueOf(this.main.getText(R.string.dialog_update_msg).toString())))
							.append(message).toString(), this.main.getText(R.string.dialog_update_btnupdate),
					new UpdateDownloadListener(this), this.main.getText(R.string.dialog_update_btnnext), null);
		} else if (this.main.app.isEnabled()) {
			this.main.app.setEnabled(false);
		} else {
			Toast toast = Toast.makeText(this.main,
					this.main.getResources().getString(R.string.str_newest_version), Toast.LENGTH_SHORT);
			toast.show();
		}

	}

	@Override
	public void onDownloadResult(Boolean success, CharSequence message) {
		// The progress dialog is dismissed before either outcome is handled, and only if it exists
		// and is showing.
		if (this.main.progressDialog != null && this.main.progressDialog.isShowing()) {
			this.main.progressDialog.dismiss();
		}

		if (success.booleanValue()) {
			this.main.deviceConnector.installApk();
		} else {
			DialogUtil.showDialog(this.main, R.string.dialog_error_title,
					R.string.dialog_downfailed_msg, R.string.dialog_downfailed_btndown,
					new UpdateLaterListener(this), R.string.dialog_downfailed_btnnext, null);
		}

	}
}
