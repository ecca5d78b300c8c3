/*
 * Removes dialog -8 from the activity on click; this listener takes no dialog id.
 */
package com.smarthome.ui;

import android.view.View;

class CloseNoActionClickListener implements View.OnClickListener {

	final ActivityElectrical activity;

	CloseNoActionClickListener(ActivityElectrical activityElectrical) {
		super();
		this.activity = activityElectrical;
	}

	@Override
	public void onClick(View v) {
		activity.removeDialog(-8);
	}

}
