/*
 * Saves the remember-account switch into private SharedPreferences named AppConfig.appName.
 * Checked writes yesValue under appTag and unchecked writes noValue. Both branches also store the
 * current profile's name and password under usernameKey and passwordKey, so the branches differ
 * only in the flag value.
 */
package com.smarthome.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.torvelin.util.AppConfig;

class RememberAccountSwitchListener implements OnCheckedChangeListener {
	final ActivitySetSoftware activity;
	
	RememberAccountSwitchListener(ActivitySetSoftware activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			SharedPreferences settings = activity.getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(AppConfig.appTag, AppConfig.yesValue);
			editor.putString(AppConfig.usernameKey, activity.app.getProfile().getName());
			editor.putString(AppConfig.passwordKey, activity.app.getProfile().getPassword());
			// commit writes synchronously on the calling thread, so the values are on disk before
			// the listener returns.
			editor.commit();
		} else {
			SharedPreferences settings = activity.getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(AppConfig.appTag, AppConfig.noValue);
			editor.putString(AppConfig.usernameKey, activity.app.getProfile().getName());
			editor.putString(AppConfig.passwordKey, activity.app.getProfile().getPassword());
			editor.commit();
		}
	}
}
