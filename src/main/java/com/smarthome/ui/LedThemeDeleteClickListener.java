/*
 * Deletes the selected LED themes on a background thread after showing a loading dialog, or asks
 * the user to pick a theme when none is selected.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;

class LedThemeDeleteClickListener implements View.OnClickListener {
	final ActivitySetLedTheme activity;
	
	LedThemeDeleteClickListener(final ActivitySetLedTheme owner) {
		activity = owner;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.selectedList.size() > 0) {
    		activity.showLoading(activity.getResources().getString(R.string.str_deleteing));

    		// The thread is kept in activity.worker so the handler can interrupt it when the
    		// delete times out.
    		activity.worker = new Thread(new LedThemeDeleteTask(this));
    		activity.worker.start();
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.str_select_theme_delete), Toast.LENGTH_SHORT).show();
		}
	}
}
