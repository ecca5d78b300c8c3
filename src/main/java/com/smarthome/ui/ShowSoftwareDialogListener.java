/*
 * Builds a new PlatformSettingDialog for the settings activity on each click and shows it. No
 * dialog instance is kept between clicks.
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ShowSoftwareDialogListener implements OnClickListener {
	final ActivitySetSoftware activity;
	
	ShowSoftwareDialogListener(ActivitySetSoftware activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		PlatformSettingDialog dialog = new PlatformSettingDialog(activity);
		dialog.show();
	}
}
