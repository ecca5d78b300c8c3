/*
 * Switches the admin screen to the log tab: it highlights the log header and second label, dims
 * the others, then runs ActivitySetLogbookAlarmAdmin in the LocalActivityManager under the id
 * TopLog and puts its window into layoutMain. It writes the intent and currentView fields shared
 * with the other two admin tab listeners.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.linxee.smarthome.R;

/**
 * Switch to activity log tab.
 * 
 */
class AdminLogTabListener implements View.OnClickListener {

	final ActivityMainAdmin activityMainAdmin;

	AdminLogTabListener(ActivityMainAdmin activityMainAdmin) {
		this.activityMainAdmin = activityMainAdmin;
	}

	@Override
	public void onClick(View v) {
		activityMainAdmin.headLog
				.setBackgroundResource(R.drawable.i_bg_adminuser_yes);
		activityMainAdmin.headUserManage
				.setBackgroundResource(R.drawable.i_bg_adminuser_no);
		activityMainAdmin.headSet
				.setBackgroundResource(R.drawable.i_bg_adminuser_no);
		activityMainAdmin.text2.setTextColor(Color.WHITE);
		activityMainAdmin.text1.setTextColor(Color.GRAY);
		activityMainAdmin.text3.setTextColor(Color.GRAY);
		activityMainAdmin.intent = new Intent(activityMainAdmin,
				ActivitySetLogbookAlarmAdmin.class);
		// 67108864 is the value of Intent.FLAG_ACTIVITY_CLEAR_TOP.
		activityMainAdmin.intent.addFlags(67108864);
		activityMainAdmin.currentView = activityMainAdmin
				.getLocalActivityManager()
				.startActivity("TopLog", activityMainAdmin.intent)
				.getDecorView();
		// Removing the old views first keeps only the log tab's window in layoutMain.
		activityMainAdmin.layoutMain.removeAllViews();
		activityMainAdmin.layoutMain.addView(activityMainAdmin.currentView,
				activityMainAdmin.layoutParams);
	}
}
