/*
 * Dismisses the password dialog, id -4, with removeDialog, so it is rebuilt from scratch on the
 * next showDialog(-4).
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnClickListener;

class CancelPasswordDialogListener implements OnClickListener {
	final ActivitySetSoftware activity;
	
	CancelPasswordDialogListener(ActivitySetSoftware activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.removeDialog(-4);
	}
}
