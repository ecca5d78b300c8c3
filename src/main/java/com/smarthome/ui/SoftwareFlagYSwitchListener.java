/*
 * Passes the switch state directly to the activity's saveSetting under AppConfig.removeAllKey.
 * Checked stores true and unchecked stores false, so the stored value always matches the switch.
 */
package com.smarthome.ui;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.torvelin.util.AppConfig;

class SoftwareFlagYSwitchListener implements OnCheckedChangeListener {
	final ActivitySetSoftware activity;
	
	SoftwareFlagYSwitchListener(ActivitySetSoftware activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.saveSetting(true, AppConfig.removeAllKey);
		} else {
			activity.saveSetting(false, AppConfig.removeAllKey);
		}
	}
}
