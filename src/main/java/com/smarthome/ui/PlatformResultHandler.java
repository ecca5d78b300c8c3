/*
 * Receives outcome codes for the port step and turns them into user feedback, acting directly on
 * the fields of the PlatformSettingDialog it was built for.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;

/**
 * Handles step 2 (port) outcomes from onUpdateResult or the wait thread.
 */
class PlatformResultHandler extends Handler {
	final PlatformSettingDialog dialog;

	PlatformResultHandler(PlatformSettingDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		// The progress dialog is closed first, so success, failure and timeout all end the wait
		// and let the wait thread leave its loop.
		if(dialog.progressDialog!=null){
			if(dialog.progressDialog.isShowing()){
				dialog.progressDialog.dismiss();
				dialog.progressDialog = null;
			}
		}
		switch (msg.what) {
		case 1:
			Toast.makeText(dialog.activity, dialog.activity.getResources().getString(R.string.st_updatesucc), Toast.LENGTH_LONG).show();
			// Only success unregisters the status listener, clears the shared updating flag and
			// closes the dialog; failures and timeouts leave it open for another attempt.
			dialog.app.getConnection().syncManager.setStatusListener(null);
			PlatformSettingDialog.updating = false;
			dialog.dismiss();
			break;
		case 2:
			Toast.makeText(dialog.activity, dialog.activity.getResources().getString(R.string.st_updatefail), Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(dialog.activity, dialog.activity.getResources().getString(R.string.st_updateouttime), Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
