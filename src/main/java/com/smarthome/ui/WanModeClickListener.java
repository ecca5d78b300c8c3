/*
 * Opens the device type dialog when AppConfig.loginUser is null; otherwise it only shows the
 * str_wan_mode toast.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.AppConfig;

class WanModeClickListener implements View.OnClickListener {
	final ActivityElectrical activity;

	WanModeClickListener(ActivityElectrical activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (AppConfig.loginUser == null) {
			activity.showDeviceTypeDialog();
		} 
		else {
			Toast.makeText(this.activity,
					this.activity.getResources().getString(R.string.str_wan_mode),
					Toast.LENGTH_LONG).show();
		}
	}

};
