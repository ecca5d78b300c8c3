/*
 * Handles device deletion results for the electrical activity, acting only when a progress dialog
 * exists. On success (what 1) it reloads devices from the service and appliances ordered by type,
 * rebuilds the view for the current level, requests every device state and logs the deleted
 * device's name. On failure (what 2) it shows a toast.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.dao.ApplianceColumn;
import com.torvelin.model.DeviceKind;

class DeleteHandler extends Handler 
{
	final ActivityElectrical activity;

	DeleteHandler(ActivityElectrical activity) {
		super();
		this.activity = activity;
	}

public void handleMessage(Message msg) {
	Log.d("", "----------------------handlerDelete:" + msg.what);

	switch (msg.what) {
	case 1:
		if (this.activity.progressDialog != null) {
			if (this.activity.progressDialog.isShowing()) {
				this.activity.progressDialog.dismiss();
			}
			
			activity.devices = activity.appService.devices;
			activity.appliances = activity.applianceDao.findAllOrderedBy(ApplianceColumn.Type);
			
			activity.loadDeviceLists();
			
			if (activity.app.getLevel() == 2) {
				activity.buildView(2);
			} else {
				activity.buildView(1);
			}

			activity.appService.deviceController.requestStates(DeviceKind.All);

			// deviceName stays empty when no device is selected, so the log line is still written,
			// just with empty quotes.
			String deviceName="";
			
			if(activity.selectedDevice!=null)
			
			deviceName = activity.selectedDevice.getName();

			activity.writeLog(activity.getResources().getString(
					R.string.str_delete_device)
					+ " “" + deviceName + "”");
		}
		break;
	case 2:
		if (this.activity.progressDialog != null) {
			if (this.activity.progressDialog.isShowing()) {
				this.activity.progressDialog.dismiss();
			}

			Toast.makeText(this.activity,
					this.activity.getResources().getString(R.string.str_delete_failed),Toast.LENGTH_SHORT).show();
		}

		break;
	}
	super.handleMessage(msg);
}
}
