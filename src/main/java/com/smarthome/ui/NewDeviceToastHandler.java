/*
 * Shows a long toast announcing a newly found device. The text is str_find_new_dev followed by the
 * device name, and msg.obj must be that Device.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.Device;

class NewDeviceToastHandler extends Handler {
	final ActivityMain main;

	NewDeviceToastHandler(ActivityMain main) {
		this.main = main;
	}

	@Override
	public void handleMessage(Message msg) {
		Device device = (Device) msg.obj;
		Toast toast = Toast.makeText(
				this.main,
				(new StringBuilder()).append(
						this.main.getResources().getString(
								R.string.str_find_new_dev)).append(
						device.getName()).toString(), Toast.LENGTH_LONG);
		toast.show();
		super.handleMessage(msg);
	}
}
