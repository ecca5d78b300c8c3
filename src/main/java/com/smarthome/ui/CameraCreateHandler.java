/*
 * Turns creation result codes into UI actions on the new-camera page: 1 logs the camera, opens the
 * detail page with its name and closes this page; 2 and 3 dismiss the progress dialog and toast a
 * failure or timeout; other codes do nothing.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

class CameraCreateHandler extends Handler {

	final ActivityNewIpCamera camera;

	CameraCreateHandler(ActivityNewIpCamera camera) {
		this.camera = camera;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// cancelled is a one-shot latch: CameraCreateTimer can repeat message 1 every second,
			// and only the first one logs and navigates.
			if (!camera.cancelled) {
				camera.cancelled = true;
				// Log the created camera
				String str;
				if (camera.name != null) {
					str = camera.name;
				} else {
					str = "";
				}
				// Example: a name of Porch gives the str_create_camera text followed by “Porch”; a
				// null name gives empty quotes.
				str = camera.getResources().getString(R.string.str_create_camera) + "“" + str + "”";
				camera.writeLog(str);
				Intent intent = new Intent();
				intent.setClass(camera, ActivityNewIpCameraDetail.class);
				// Pass the camera name to the detail page
				Bundle bundle = new Bundle();
				// Unlike the log text, the bundle gets the raw name, so a null name is passed as
				// null.
				bundle.putString("Name", camera.name);
				intent.putExtras(bundle);
				camera.startActivity(intent);
				// Closing the dialog also ends CameraCreateTimer's loop, which polls isShowing.
				if (camera.progressDialog.isShowing()) {
					camera.progressDialog.dismiss();
				}
				camera.finish();
			}
			break;
		case 2:
			// Fail to add
			if (camera.progressDialog.isShowing()) {
				camera.progressDialog.dismiss();
			}
			Toast.makeText(camera,
					camera.getResources().getString(R.string.str_create_failed),
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			// Timeout
			if (camera.progressDialog.isShowing()) {
				camera.progressDialog.dismiss();
			}
			Toast.makeText(camera,
					camera.getResources().getString(R.string.str_create_time_out),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}
}
