/*
 * Passes the switch state directly to the activity's saveSetting under AppConfig.needPwdKey.
 * Checked stores true and unchecked stores false, so the stored value always matches the switch.
 */
package com.smarthome.ui;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.torvelin.util.AppConfig;

class SoftwareFlagXSwitchListener implements OnCheckedChangeListener {
	final ActivitySetSoftware activity;
	
	SoftwareFlagXSwitchListener(ActivitySetSoftware activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.saveSetting(true, AppConfig.needPwdKey);
		} else {
			activity.saveSetting(false, AppConfig.needPwdKey);
		}
	}
}
