/*
 * Opens the screen for creating a new LED theme, using request code 1 so its result can be told
 * apart from the edit screen's code 0.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.view.View;

class LedThemeAddClickListener implements View.OnClickListener {
	final ActivitySetLedTheme activity;

	LedThemeAddClickListener(final ActivitySetLedTheme owner) {
		activity = owner;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(activity, ActivitySetLedThemeNewAdd.class);
		activity.startActivityForResult(i, 1);
	}
}
