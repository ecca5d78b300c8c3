/*
 * On long press, stores the view's DeviceItem tag as the selected appliance, opens dialog 1 only
 * when AppConfig.loginUser is null, and consumes the event by returning true.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.DeviceItem;
import com.torvelin.util.AppConfig;

class DeviceInfoLongClickListener2 implements View.OnLongClickListener
{
	final ActivityElectrical activity;
	
	DeviceInfoLongClickListener2(ActivityElectrical activity) 
	{
		this.activity = activity;
	}

	public boolean onLongClick(View v) 
	{
		DeviceItem appliance = (DeviceItem) v.getTag();
		
		activity.selectedAppliance = appliance;
		
		if((AppConfig.loginUser == null))
		{
			activity.showDialog(1);
		}
		
		return true;
	}
};
