/*
 * Removes dialog 1 of the logbook alarm admin screen when the bound view is clicked.
 */
package com.smarthome.ui;

import android.view.View;

class LogbookAlarmDismissClickListener2 implements android.view.View.OnClickListener{
	
	LogbookAlarmDismissClickListener2(ActivitySetLogbookAlarmAdmin owner){
		mOwner = owner;
	}
	
	private	final ActivitySetLogbookAlarmAdmin mOwner;
	
	public void onClick(View v) {
		mOwner.removeDialog(1);
	}	
}
