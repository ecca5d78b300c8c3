/*
 * Switches ActivityMain's content area to the scene tab. It clears the sync status listener and
 * the app's home, electrical and surroundings screens, and moves the header highlight to
 * headScene. It then starts ActivitySceneTemp under id TopScene and puts its window into
 * layoutMain.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.view.View;

import com.linxee.smarthome.R;

class SceneTabClickListener implements View.OnClickListener {
	final ActivityMain main;

	SceneTabClickListener(ActivityMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View view) {
		this.main.sessionCore.syncManager.setStatusListener(null);
		this.main.app.setHomeActivity(null);
		this.main.app.setElectricalActivity(null);
		this.main.app.setSurroundingsActivity(null);
		this.main.headCurrent.setBackgroundColor(0);
		this.main.headScene
				.setBackgroundResource(R.drawable.i_bg_head_scene);
		this.main.headCurrent = this.main.headScene;
		this.main.intent = new Intent(this.main, ActivitySceneTemp.class);
		// 67108864 is the value of Intent.FLAG_ACTIVITY_CLEAR_TOP.
		this.main.intent.addFlags(67108864);
		this.main.currentView = this.main.getLocalActivityManager()
				.startActivity("TopScene", this.main.intent).getDecorView();
		this.main.layoutMain.removeAllViews();
		this.main.layoutMain.addView(this.main.currentView,
				this.main.layoutParams);
	}
}
