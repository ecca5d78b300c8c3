/*
 * Forwards a click on a found device to the activity's openHandler as message 1, whose obj is the
 * device bound at construction.
 */
package com.smarthome.ui;

import android.os.Message;
import android.view.View;

import com.torvelin.model.Device;

class DeviceClickListener implements View.OnClickListener
{
	final ActivityDeviceRegisterTimeWindow window;
	private final Device device;
	
	DeviceClickListener(ActivityDeviceRegisterTimeWindow window, Device device) 
	{
		this.window = window;
		this.device = device;
	}

	public void onClick(View v) 
	{
		Message msg = new Message();
		msg.what = 1;
		msg.obj = device;
		window.openHandler.sendMessage(msg);
	}

};
