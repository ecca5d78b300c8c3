/*
 * Switches the app to the SSID held in the clicked view's tag, saves it together with its gateway
 * number, then restarts the app.
 */
package com.smarthome.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.torvelin.util.AppConfig;

class SsidSelectClickListener implements View.OnClickListener
{
	SsidSelectClickListener(ActivitySetSSID owner) {
		mOwner = owner;
	}
	private final ActivitySetSSID mOwner;
	public void onClick(View v) {

		String tag = (String) v.getTag();
		
		SharedPreferences settings = mOwner.getSharedPreferences(AppConfig.appName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = settings.edit();
		ed.putString("SSID", tag);
		// Gateway numbers are stored with the SSID itself as the key; when none is stored, the
		// previous GatewayNO is kept.
		String gatewayNO = settings.getString(tag, "");
		if (gatewayNO.length() > 0) {
			ed.putString("GatewayNO", gatewayNO);
		}
		// commit() writes synchronously, so the settings are saved before the process is killed
		// below.
		ed.commit();

		Intent mStartActivity = mOwner.getBaseContext()
				.getPackageManager()
				.getLaunchIntentForPackage(mOwner.getBaseContext().getPackageName());
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(mStartActivity);
		android.os.Process.killProcess(android.os.Process.myPid());

	}
}
