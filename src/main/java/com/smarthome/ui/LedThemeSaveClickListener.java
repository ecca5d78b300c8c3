/*
 * Closes the theme screen through the owner's cancelAndFinish when the save button is tapped.
 */
package com.smarthome.ui;

import android.view.View;

class LedThemeSaveClickListener implements View.OnClickListener {
	final ActivitySetLedTheme activity;
	
	LedThemeSaveClickListener(final ActivitySetLedTheme owner) {
		activity = owner;
	}

	@Override
	public void onClick(View v) {
    	// return
        activity.cancelAndFinish();
	}
}
