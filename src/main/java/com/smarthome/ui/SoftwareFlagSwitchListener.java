/*
 * Passes this switch to the activity's saveSetting inverted under AppConfig.updateAutoKey. Checked
 * stores false and unchecked stores true, so the stored value is the opposite of the switch state.
 */
package com.smarthome.ui;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.torvelin.util.AppConfig;

class SoftwareFlagSwitchListener implements OnCheckedChangeListener {
	final ActivitySetSoftware activity;
	
	SoftwareFlagSwitchListener(ActivitySetSoftware activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.saveSetting(false, AppConfig.updateAutoKey);
		} else {
			activity.saveSetting(true,AppConfig.updateAutoKey);
		}
	}
}
