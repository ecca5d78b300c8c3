/*
 * Closes dialog 1 of ActivityCondition without sending or learning any command.
 */
package com.smarthome.ui;

import android.view.View;

class ConditionDismissListener implements View.OnClickListener{
	private final ActivityCondition activity;
	
	ConditionDismissListener(ActivityCondition activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.removeDialog(1);
	}
}
