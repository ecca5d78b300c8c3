/*
 * Click handler that removes ActivitySetLedThemeDetail's managed dialog with id 1, the same dialog
 * NameOkClickListener closes.
 */
package com.smarthome.ui;

import android.view.View;

class NameCancelClickListener implements android.view.View.OnClickListener {
	final ActivitySetLedThemeDetail activity;

	NameCancelClickListener(ActivitySetLedThemeDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.removeDialog(1);
	}
}
