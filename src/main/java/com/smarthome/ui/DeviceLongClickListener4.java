/*
 * On long press, stores the view's Device tag as selectedDevice, opens dialog 0 only when
 * AppConfig.loginUser is null, and returns true to consume the event.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.Device;
import com.torvelin.util.AppConfig;

class DeviceLongClickListener4 implements View.OnLongClickListener
{
	final ActivityElectrical activity;
	
	DeviceLongClickListener4(ActivityElectrical activity) 
	{
		this.activity = activity;
	}

	public boolean onLongClick(View v) 
	{
		Device device = (Device) v.getTag();
		
		activity.selectedDevice = device;
		
		if((AppConfig.loginUser == null))
		{
			activity.showDialog(0);
		}
		
		return true;
	}
};
