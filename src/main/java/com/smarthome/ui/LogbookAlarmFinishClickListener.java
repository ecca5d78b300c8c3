/*
 * Closes the owning logbook alarm admin screen when the bound view is clicked.
 */
package com.smarthome.ui;

import android.view.View;

class LogbookAlarmFinishClickListener implements View.OnClickListener
{
	private	final ActivitySetLogbookAlarmAdmin mOwner;
	
	LogbookAlarmFinishClickListener(ActivitySetLogbookAlarmAdmin owner) {
		mOwner = owner;
	}
	
	public void onClick(View v) {

		mOwner.finish();

	}

}
