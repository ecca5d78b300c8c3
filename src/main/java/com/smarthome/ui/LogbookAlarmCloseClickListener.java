/*
 * Click handler that finishes ActivitySetLogbookAlarm, closing the screen.
 */
package com.smarthome.ui;

import android.view.View;

class LogbookAlarmCloseClickListener implements
		android.view.View.OnClickListener {
	final ActivitySetLogbookAlarm activity;

	LogbookAlarmCloseClickListener(ActivitySetLogbookAlarm activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
