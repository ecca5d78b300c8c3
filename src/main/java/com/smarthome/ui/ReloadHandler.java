/*
 * Reloads device and appliance data and rebuilds the screen. Devices come from the app service and
 * appliances from the DAO ordered by type.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torvelin.dao.ApplianceColumn;

class ReloadHandler extends Handler {

	final ActivityElectrical activity;

	ReloadHandler(ActivityElectrical activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d("", "----------------------reLoadHandler");
		activity.devices = activity.appService.devices;
		activity.appliances = activity.applianceDao
				.findAllOrderedBy(ApplianceColumn.Type);
		activity.loadDeviceLists();
		// Level 2 builds view 2; any other level builds view 1.
		if (activity.app.getLevel() == 2)
			activity.buildView(2);
		else
			activity.buildView(1);
	}

}
