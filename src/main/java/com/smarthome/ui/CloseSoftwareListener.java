/*
 * Finishes the software settings activity on click, which returns to the screen below it in the
 * back stack.
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnClickListener;

class CloseSoftwareListener implements OnClickListener {
	final ActivitySetSoftware activity;
	
	CloseSoftwareListener(ActivitySetSoftware activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
