/*
 * Shows an alert about the Device in msg.obj. The message is the find-partner string for IRPartner
 * devices and the find-device string for every other kind. The confirm button gets an
 * ElectricalDialogOkListener built from this handler, and the base handleMessage is not called.
 */
package com.smarthome.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.linxee.smarthome.R;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceKind;

class NoNetworkDialogHandler extends Handler {
	final ActivityElectrical activity;

	NoNetworkDialogHandler(ActivityElectrical activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Device device = (Device) msg.obj;
		String strFind = activity.getResources().getString(
				R.string.str_find_device);
		if (device.getKind() == DeviceKind.IRPartner)
			strFind = activity.getResources()
					.getString(R.string.str_find_partner);
		new AlertDialog.Builder(activity)
				.setTitle(
						activity.getResources().getString(
								R.string.s_dialog_nonet_title))
				.setMessage(strFind)
				.setPositiveButton(
						activity.getResources().getString(
								R.string.str_commit),
						new ElectricalDialogOkListener(this)).show();
	}

}
