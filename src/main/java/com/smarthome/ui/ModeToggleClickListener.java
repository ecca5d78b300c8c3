/*
 * Toggles the electrical view between levels: a current level of 2 rebuilds it as 1, and any other
 * level as 2.
 */
package com.smarthome.ui;

import android.view.View;

class ModeToggleClickListener implements View.OnClickListener {
	final ActivityElectrical activity;

	ModeToggleClickListener(ActivityElectrical activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.app.getLevel() == 2)
		{
			activity.buildView(1);
		}
		else 
		{
			activity.buildView(2);
		}
	}

}
