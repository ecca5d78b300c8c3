/*
 * Switches ActivityMain's content area to the surroundings tab. It clears the app's home and
 * electrical screens and the sync status listener, and moves the header highlight to headHuanjing.
 * It then starts ActivitySurroundings under id TopHuanjing and puts its window into layoutMain.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.view.View;

import com.linxee.smarthome.R;

class SurroundingsTabClickListener implements View.OnClickListener {
	final ActivityMain main;

	SurroundingsTabClickListener(ActivityMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View view) {
		this.main.app.setHomeActivity(null); // 清空住家
		this.main.app.setElectricalActivity(null); // 清空电器
		this.main.sessionCore.syncManager.setStatusListener(null);
		this.main.headCurrent.setBackgroundColor(0);
		this.main.headHuanjing
				.setBackgroundResource(R.drawable.i_bg_head_huanjing);
		this.main.headCurrent = this.main.headHuanjing;
		this.main.intent = new Intent(this.main, ActivitySurroundings.class); // 界面
		// 67108864 is the value of Intent.FLAG_ACTIVITY_CLEAR_TOP.
		this.main.intent.addFlags(67108864);
		this.main.currentView = this.main.getLocalActivityManager()
				.startActivity("TopHuanjing", this.main.intent).getDecorView();
		this.main.layoutMain.removeAllViews();
		this.main.layoutMain.addView(this.main.currentView,
				this.main.layoutParams);
	}
}
