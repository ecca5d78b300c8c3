/*
 * Click handler that removes ActivitySetLedThemeNewAdd's managed dialog with id 1, the same id the
 * save listener closes.
 */
package com.smarthome.ui;

import android.view.View;

class LedThemeNewAddCancelClickListener implements
		android.view.View.OnClickListener {
	final ActivitySetLedThemeNewAdd activity;

	LedThemeNewAddCancelClickListener(ActivitySetLedThemeNewAdd activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.removeDialog(1);
	}
}
