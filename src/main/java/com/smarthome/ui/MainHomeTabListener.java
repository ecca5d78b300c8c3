/*
 * Switches the main screen to the home tab: it clears references held for other tabs, moves the
 * header highlight to home, and embeds ActivityHome's window in layoutMain.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.view.View;

import com.linxee.smarthome.R;

class MainHomeTabListener implements View.OnClickListener {

	final ActivityMain activityMain;

	MainHomeTabListener(ActivityMain activityMain) {
		this.activityMain = activityMain;
	}

	@Override
	public void onClick(View v) {
		// These references and the status listener are cleared so callbacks stop reaching pages
		// that are no longer shown.
		activityMain.app.setElectricalActivity(null);
		activityMain.app.setSurroundingsActivity(null);
		activityMain.sessionCore.syncManager.setStatusListener(null);
		// Color 0 is fully transparent, which removes the old tab's highlight.
		activityMain.headCurrent.setBackgroundColor(0);
		activityMain.headHome.setBackgroundResource(R.drawable.i_bg_head_home);
		activityMain.headCurrent = activityMain.headHome;
		activityMain.intent = new Intent(activityMain, ActivityHome.class);
		// 67108864 is the value of Intent.FLAG_ACTIVITY_CLEAR_TOP.
		activityMain.intent.addFlags(67108864);
		activityMain.currentView = activityMain
				.getLocalActivityManager()
				.startActivity("TopHome", activityMain.intent).getDecorView();
		activityMain.layoutMain.removeAllViews();
		activityMain.layoutMain.addView(activityMain.currentView,
				activityMain.layoutParams);
	}
}
