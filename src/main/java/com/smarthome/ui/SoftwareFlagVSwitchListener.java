/*
 * Passes the switch state directly to the activity's saveSetting under AppConfig.autoKey. Checked
 * stores true and unchecked stores false, unlike the inverted updateAutoKey switch.
 */
package com.smarthome.ui;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.torvelin.util.AppConfig;

class SoftwareFlagVSwitchListener implements OnCheckedChangeListener {
	final ActivitySetSoftware activity;
	
	SoftwareFlagVSwitchListener(ActivitySetSoftware activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.saveSetting(true, AppConfig.autoKey);
		} else {
			activity.saveSetting(false, AppConfig.autoKey);
		}
		
	}
}
