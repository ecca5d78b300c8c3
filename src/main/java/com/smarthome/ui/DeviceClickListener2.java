/*
 * Click listener that hands the clicked view straight to the electrical activity's
 * handleDeviceClick.
 */
package com.smarthome.ui;

import android.view.View;

class DeviceClickListener2 implements View.OnClickListener
{
	final ActivityElectrical activity;
	
	DeviceClickListener2(ActivityElectrical activity) 
	{
		this.activity = activity;
	}

	public void onClick(View v) 
	{
		activity.handleDeviceClick(v);
	}
};
