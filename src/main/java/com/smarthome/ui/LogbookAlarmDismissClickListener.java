/*
 * Click handler that removes ActivitySetLogbookAlarm's managed dialog with id 1.
 */
package com.smarthome.ui;

import android.view.View;

class LogbookAlarmDismissClickListener implements
		android.view.View.OnClickListener {
	final ActivitySetLogbookAlarm activity;

	LogbookAlarmDismissClickListener(ActivitySetLogbookAlarm activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.removeDialog(1);
	}
}
