/*
 * Switches the theme screen into edit mode on a long press. Returning true consumes the press, so
 * no click follows it.
 */
package com.smarthome.ui;

import android.view.View;

class LedThemeLongClickListener implements View.OnLongClickListener {
	final ActivitySetLedTheme activity;
	
	LedThemeLongClickListener(final ActivitySetLedTheme owner) {
		activity = owner;
	}
	
	@Override
    public boolean onLongClick(View v) {
    	activity.enterEditMode();
    	
        return true;
    }
}
