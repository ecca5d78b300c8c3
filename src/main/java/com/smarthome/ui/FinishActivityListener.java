/*
 * Closes the room settings screen by finishing ActivitySetSite whenever the attached view is
 * clicked.
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnClickListener;

class FinishActivityListener implements OnClickListener {
	final ActivitySetSite activity;
	
	FinishActivityListener(ActivitySetSite activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
