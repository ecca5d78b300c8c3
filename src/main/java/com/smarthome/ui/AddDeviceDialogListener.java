/*
 * Acts on the choice made in the add-device dialog. Item 0 opens device registration. Item 1 adds
 * an IP camera record through the sync manager, and any other index only closes the dialog. The
 * camera path refuses a second camera, sending the user to the environment screen, and it needs a
 * network connection.
 */
package com.smarthome.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.NetworkUtils;

class AddDeviceDialogListener implements DialogInterface.OnClickListener {
	
	final ActivityElectrical activity;

	AddDeviceDialogListener(ActivityElectrical activityElectrical) {
		super();
		this.activity = activityElectrical;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent();
		switch (which) {
		case 0:
			i.setClass(activity, ActivityDeviceRegister.class);
			activity.startActivity(i);
			break;
		case 1:
			// Only one camera is allowed; when one exists, the dialog is cancelled here and the
			// early return skips the cancel at the end.
			if (activity.ipCameras.size() > 0) {
				Toast.makeText(activity.app, "已经添加摄像头，请到环境界面进行",
						Toast.LENGTH_SHORT).show();
				dialog.cancel();
				activity.app.getMainActivity().switchToEnvironment();
				return;
			} else {
				if (NetworkUtils.isNetworkConnected(activity)) {
					activity.startDeviceTask(2);
					// The request goes out only if startDeviceTask left the progress dialog
					// showing.
					if (activity.progressDialog.isShowing()) {
						activity.deviceListRequestId = activity.appService.nextSequence();
						// Columns and values pair by index, so both arrays must keep the same
						// length and order.
						String[] columns = { "Name", "RoomID", "Mac", "Vir",
								"Endpoint", "DeviceTypeID", "IconPath",
								"Status", "Value1" };
						Object[] values = { activity.getResources().getString(
								R.string.s_set_device_ipcamera), 0, "0", "0",
								-1, 37, "camera.png", "Open", 0 };
						activity.appService.syncManager.sendObjectRequest(activity.deviceListRequestId,
								"Device", columns, values);
					}
				} else {
					Toast.makeText(activity,
							activity.getResources()
									.getString(R.string.str_net_unable), Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		default:
			break;
		}
		dialog.cancel();
	}
}
