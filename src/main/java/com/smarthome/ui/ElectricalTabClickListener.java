/*
 * Switches ActivityMain's content area to the electrical tab. It clears the app's home and
 * surroundings screens and the sync status listener, and moves the header highlight to headDianqi.
 * It then starts ActivityElectrical under id TopDianqi in the local activity manager and puts its
 * window into layoutMain.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.view.View;

import com.linxee.smarthome.R;

class ElectricalTabClickListener implements View.OnClickListener {
	final ActivityMain main;

	ElectricalTabClickListener(ActivityMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View view) {
		this.main.app.setHomeActivity(null); // 清空住家
		this.main.app.setSurroundingsActivity(null);// 清空环境
		this.main.sessionCore.syncManager.setStatusListener(null);
		this.main.headCurrent.setBackgroundColor(0);
		this.main.headDianqi
				.setBackgroundResource(R.drawable.i_bg_head_dianqi);
		this.main.headCurrent = this.main.headDianqi;
		this.main.intent = new Intent(this.main, ActivityElectrical.class); // 界面
		// 67108864 is the value of Intent.FLAG_ACTIVITY_CLEAR_TOP.
		this.main.intent.addFlags(67108864);
		this.main.currentView = this.main.getLocalActivityManager()
				.startActivity("TopDianqi", this.main.intent).getDecorView();
		this.main.layoutMain.removeAllViews();
		this.main.layoutMain.addView(this.main.currentView,
				this.main.layoutParams);
	}
}
