/*
 * Receives outcome codes for the IP step; on success it starts the port step, otherwise it shows a
 * failure or timeout toast.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.client.SyncManager;

class PlatformStepHandler extends Handler {
	final PlatformSettingDialog dialog;

	PlatformStepHandler(PlatformSettingDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		// The IP-step progress dialog is dismissed and nulled first; startUpdate only opens a new
		// one when none is showing, so this order lets case 1 show the port-step progress dialog.
		if(dialog.progressDialog!=null){
			if(dialog.progressDialog.isShowing()){
				dialog.progressDialog.dismiss();
				dialog.progressDialog = null;
			}
		}
		switch (msg.what) {
		case 1:
			dialog.startUpdate(2);
			SyncManager gatewaySync = dialog.app.getConnection().syncManager; 
			// A fresh sequence number is stored before sending so onUpdateResult routes the reply
			// to PlatformResultHandler.
			PlatformSettingDialog.requestIdHeartbeat = dialog.requestSession.nextSequence();
			gatewaySync.sendDualRequest(PlatformSettingDialog.requestIdHeartbeat, "Setting", new String[]{"PlatValue"}, new String[] {dialog.portEdit.getText().toString()}, new String[]{"HostName"}, new String[]{"Portheartbeat"});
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
