/*
 * Opens the password dialog, id -4, which the cancel button or a correct password later removes.
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnClickListener;

class PasswordClickListener implements OnClickListener {
	final ActivitySetSoftware activity;
	
	PasswordClickListener(ActivitySetSoftware activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showDialog(-4);
	}
}
