/*
 * Switches the admin screen to the settings tab: it highlights the settings header and third
 * label, dims the other two, then runs ActivityAdminSet in the LocalActivityManager under the id
 * TopSet and shows its window in layoutMain, replacing the shared intent and currentView fields.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.linxee.smarthome.R;

/**
 * Switch to configuration settings tab.
 * 
 */
class AdminSetTabListener implements View.OnClickListener {

	final ActivityMainAdmin activityMainAdmin;

	AdminSetTabListener(ActivityMainAdmin activityMainAdmin) {
		this.activityMainAdmin = activityMainAdmin;
	}

	@Override
	public void onClick(View v) {
		activityMainAdmin.headSet
				.setBackgroundResource(R.drawable.i_bg_adminuser_yes);
		activityMainAdmin.headLog
				.setBackgroundResource(R.drawable.i_bg_adminuser_no);
		activityMainAdmin.headUserManage
				.setBackgroundResource(R.drawable.i_bg_adminuser_no);
		activityMainAdmin.text3.setTextColor(Color.WHITE);
		activityMainAdmin.text2.setTextColor(Color.GRAY);
		activityMainAdmin.text1.setTextColor(Color.GRAY);
		activityMainAdmin.intent = new Intent(activityMainAdmin,
				ActivityAdminSet.class);
		// 67108864 is the value of Intent.FLAG_ACTIVITY_CLEAR_TOP.
		activityMainAdmin.intent.addFlags(67108864);
		activityMainAdmin.currentView = activityMainAdmin
				.getLocalActivityManager()
				.startActivity("TopSet", activityMainAdmin.intent)
				.getDecorView();
		// Clearing layoutMain first means only the settings window remains shown.
		activityMainAdmin.layoutMain.removeAllViews();
		activityMainAdmin.layoutMain.addView(activityMainAdmin.currentView,
				activityMainAdmin.layoutParams);
	}
}
