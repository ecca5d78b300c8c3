/*
 * Opens the detail screen for editing one theme, passing its id as the "themeID" extra with
 * request code 0.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;

class LedThemeEditClickListener implements View.OnClickListener {
	final ActivitySetLedTheme activity;

	LedThemeEditClickListener(final ActivitySetLedTheme owner) {
		activity = owner;
	}

	@Override
	public void onClick(View v) {
		// Editing needs exactly one selected theme; with none or several, the user gets a toast
		// instead.
		if(activity.selectedList.size() == 1) {
			Intent i = new Intent();
			i.setClass(activity, ActivitySetLedThemeDetail.class);
			
			Bundle b = new Bundle();
			b.putInt("themeID", activity.selectedList.get(0).getId());
			i.putExtras(b);

			activity.startActivityForResult(i, 0);
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.str_select_theme_edit), Toast.LENGTH_SHORT).show();
		}
	}
}
