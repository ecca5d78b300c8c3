/*
 * Switches ActivityMain's content area to the settings tab, but only while AppConfig.loginUser is
 * null. When a loginUser is set, a long str_cannot_use_set_wan toast is shown and the current tab
 * stays as it was.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.AppConfig;

class SetTabClickListener implements View.OnClickListener {
	final ActivityMain main;

	SetTabClickListener(ActivityMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View view) {
		if (AppConfig.loginUser != null) {
			Toast
					.makeText(
							this.main,
							this.main.getResources().getString(
									R.string.str_cannot_use_set_wan),
							Toast.LENGTH_LONG).show();
		} else {
			// As in the other tab listeners, the home, electrical and surroundings screens and
			// then the sync status listener are cleared before ActivitySet is started under id
			// TopSet.
			this.main.app.setHomeActivity(null);
			this.main.app.setElectricalActivity(null);
			this.main.app.setSurroundingsActivity(null);
			if (AppConfig.loginUser == null) {
				this.main.sessionCore.syncManager.setStatusListener(null);
				this.main.headCurrent.setBackgroundColor(0);
				this.main.headSet
						.setBackgroundResource(R.drawable.i_bg_head_set);
				this.main.headCurrent = this.main.headSet;
				this.main.intent = new Intent(this.main, ActivitySet.class);
				// 67108864 is the value of Intent.FLAG_ACTIVITY_CLEAR_TOP.
				this.main.intent.addFlags(67108864);
				this.main.currentView = this.main
						.getLocalActivityManager()
						.startActivity("TopSet", this.main.intent)
						.getDecorView();
				this.main.layoutMain.removeAllViews();
				this.main.layoutMain.addView(this.main.currentView,
						this.main.layoutParams);
			} else {
				Toast
						.makeText(
								this.main,
								this.main
										.getResources()
										.getString(R.string.str_cannot_use_set_wan),
								Toast.LENGTH_SHORT).show();
			}
		}
	}
}
