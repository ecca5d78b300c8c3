/*
 * Handles camera-detail results: it dismisses the progress dialog, then logs the camera and leaves
 * the page on code 1, or toasts a failure on 2 or a timeout on 3.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

class CameraDetailHandler extends Handler {

	final ActivityNewIpCameraDetail cameraDetail;

	CameraDetailHandler(ActivityNewIpCameraDetail cameraDetail) {
		this.cameraDetail = cameraDetail;
	}

	@Override
	public void handleMessage(Message message) {
		// A null progressDialog means the message is ignored, base handler included.
		if (cameraDetail.progressDialog == null) {
		} else { 
		
			if (cameraDetail.progressDialog.isShowing()) {
				cameraDetail.progressDialog.dismiss();
			}
			switch (message.what) {
			case 1:
				// Add camera from detail page.
				String str;
				// Log the camera name
				if (cameraDetail.name != null) {
					str = cameraDetail.name;
				} else {
					str = "";
				}
				// Example: a name of Porch yields the str_create_camera_detail text followed by
				// “Porch”; null yields empty quotes.
				str = cameraDetail.getResources().getString(
						R.string.str_create_camera_detail)
						+ "“" + str + "”";
				cameraDetail.writeLog(str);
				cameraDetail.exitPage();
				break;
			case 2:
				// Fail to add
				Toast.makeText(
						cameraDetail,
						cameraDetail.getResources().getString(
								R.string.str_create_failed), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// Timeout
				Toast.makeText(
						cameraDetail,
						cameraDetail.getResources().getString(
								R.string.str_create_time_out), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(message);
		}
	}
}
