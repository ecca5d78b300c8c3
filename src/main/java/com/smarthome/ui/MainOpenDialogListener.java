/*
 * Click handler that shows managed dialog -3 on the main activity.
 */
package com.smarthome.ui;

import android.view.View;

class MainOpenDialogListener implements View.OnClickListener {

	final ActivityMain activityMain;

	MainOpenDialogListener(ActivityMain activityMain) {
		this.activityMain = activityMain;
	}

	@Override
	public void onClick(View view) {
		activityMain.showDialog(-3);
	}
}
