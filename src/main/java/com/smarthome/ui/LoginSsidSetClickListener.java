/*
 * Opens ActivitySetSSID from the login screen with a slide-left animation.
 * overridePendingTransition must come right after startActivity for the animation to apply to this
 * launch.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.view.View;

import com.linxee.smarthome.R;

class LoginSsidSetClickListener implements View.OnClickListener {
	final ActivityLogin login;

	LoginSsidSetClickListener(ActivityLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.login, ActivitySetSSID.class);
		this.login.startActivity(intent);
		this.login.overridePendingTransition(R.anim.translate_to_left,
				R.anim.translate_to_left_hide);
	}
}
