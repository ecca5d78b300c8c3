/*
 * Click handler that opens the main activity's managed dialog with id -3.
 */
package com.smarthome.ui;

import android.view.View;

class MainOpenDialogAltListener implements View.OnClickListener {

	final ActivityMain activityMain;

	MainOpenDialogAltListener(ActivityMain activityMain) {
		this.activityMain = activityMain;
	}

	@Override
	public void onClick(View view) {
		activityMain.showDialog(-3);
	}
}
