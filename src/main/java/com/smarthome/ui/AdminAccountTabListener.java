/*
 * Switches the admin screen to the account tab: it highlights the user-manage header and first
 * label, dims the other two, then runs ActivitySetAccountAdmin inside the admin activity's
 * LocalActivityManager and shows its window in layoutMain. The intent and currentView fields it
 * overwrites are shared with the log and settings tab listeners, which follow the same steps.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.linxee.smarthome.R;

class AdminAccountTabListener implements View.OnClickListener {

	final ActivityMainAdmin activityMainAdmin;

	AdminAccountTabListener(ActivityMainAdmin activityMainAdmin) {
		this.activityMainAdmin = activityMainAdmin;
	}

	@Override
	public void onClick(View v) {
		activityMainAdmin.headUserManage
				.setBackgroundResource(R.drawable.i_bg_adminuser_yes);
		activityMainAdmin.headLog
				.setBackgroundResource(R.drawable.i_bg_adminuser_no);
		activityMainAdmin.headSet
				.setBackgroundResource(R.drawable.i_bg_adminuser_no);
		activityMainAdmin.text1.setTextColor(Color.WHITE);
		activityMainAdmin.text2.setTextColor(Color.GRAY);
		activityMainAdmin.text3.setTextColor(Color.GRAY);
		activityMainAdmin.intent = new Intent(activityMainAdmin,
				ActivitySetAccountAdmin.class);
		// 67108864 is the value of Intent.FLAG_ACTIVITY_CLEAR_TOP.
		activityMainAdmin.intent.addFlags(67108864);
		activityMainAdmin.currentView = activityMainAdmin
				.getLocalActivityManager()
				.startActivity("TopManage", activityMainAdmin.intent)
				.getDecorView();
		// Clearing layoutMain first leaves only this tab's view; otherwise the previous tab's
		// window would stay beside the new one.
		activityMainAdmin.layoutMain.removeAllViews();
		activityMainAdmin.layoutMain.addView(activityMainAdmin.currentView,
				activityMainAdmin.layoutParams);
	}
}
