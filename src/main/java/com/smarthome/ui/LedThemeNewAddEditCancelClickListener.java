/*
 * Click handler that removes ActivitySetLedThemeNewAdd's managed dialog with id 2, the id
 * LedThemeNewAddEditSaveClickListener closes after a save.
 */
package com.smarthome.ui;

import android.view.View;

class LedThemeNewAddEditCancelClickListener implements
		android.view.View.OnClickListener {
	final ActivitySetLedThemeNewAdd activity;

	LedThemeNewAddEditCancelClickListener(ActivitySetLedThemeNewAdd activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.removeDialog(2);
	}
}
