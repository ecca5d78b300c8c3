/*
 * Closes ActivityMain's dialog -4 and sends no arm or disarm request, leaving currentDevice as it
 * was set.
 */
package com.smarthome.ui;

import android.view.View;

class PasswordCancelClickListener implements View.OnClickListener {
	final ActivityMain main;

	PasswordCancelClickListener(ActivityMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View view) {
		this.main.removeDialog(-4);
	}
}
