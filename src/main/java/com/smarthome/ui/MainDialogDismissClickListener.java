/*
 * Closes the ActivityMain managed dialog whose id was given at construction, so one class can
 * serve buttons in many dialogs.
 */
package com.smarthome.ui;

import android.view.View;

class MainDialogDismissClickListener implements View.OnClickListener {
	private final int dialogId;
	final ActivityMain main;

	MainDialogDismissClickListener(ActivityMain main, int dialogId) {
		this.main = main;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(View view) {
		this.main.removeDialog(this.dialogId);
	}
}
