/*
 * Long-pressing a device view stores its tag Device as selectedDevice and opens dialog 1 only when
 * AppConfig.loginUser is null. Returning true consumes the press.
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.torvelin.model.Device;
import com.torvelin.util.AppConfig;

class SurroundingsLongClickListener implements OnLongClickListener {
	final ActivitySurroundings activity;
	
	SurroundingsLongClickListener(ActivitySurroundings activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		Device d = (Device)v.getTag();
		activity.selectedDevice = d;
		if (AppConfig.loginUser == null) activity.showDialog(1);
		
		return true;
	}
}
