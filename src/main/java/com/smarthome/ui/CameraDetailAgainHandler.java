/*
 * Handles camera-detail results: it first dismisses the progress dialog, then logs the device and
 * calls cancel on code 1, or toasts a failure on 2 or a timeout on 3.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

class CameraDetailAgainHandler extends Handler {

	final ActivityNewIpCameraDetailAgain cameraDetailAgain;

	CameraDetailAgainHandler(ActivityNewIpCameraDetailAgain cameraDetailAgain) {
		this.cameraDetailAgain = cameraDetailAgain;
	}

	@Override
	public void handleMessage(Message msg) {
		// With no progress dialog the message is dropped entirely, including the call to the base
		// handler.
		if (cameraDetailAgain.progressDialog == null) {
		} else {
			// Dismissing for every code also ends any timer loop that polls this dialog's
			// isShowing.
			if (cameraDetailAgain.progressDialog.isShowing()) {
				cameraDetailAgain.progressDialog.dismiss();
			}
			String str;
			switch (msg.what) {
			case 1:
				// Add camera from detail page
				if (cameraDetailAgain.device.getName() != null) {
					str = cameraDetailAgain.device.getName();
				} else {
					str = "";
				}
				// Example: a device named Garage gives the str_create_camera_detail text followed
				// by “Garage”; a null name gives empty quotes.
				str = cameraDetailAgain.getResources().getString(
						R.string.str_create_camera_detail)
						+ "“" + str + "”";
				cameraDetailAgain.writeLog(str);
				cameraDetailAgain.cancel();
				break;
			case 2:
				// Fail to add
				Toast.makeText(
						cameraDetailAgain,
						cameraDetailAgain.getResources().getString(
								R.string.str_create_failed), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// Timeout
				Toast.makeText(cameraDetailAgain, "创建超时，请重新创建", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}
