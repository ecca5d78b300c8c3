/*
 * Closes the ActivityMain managed dialog whose id was fixed at construction, whenever the attached
 * view is clicked.
 */
package com.smarthome.ui;

import android.view.View;

class MainDialogIdDismissListener implements View.OnClickListener {
	private final int dialogId;
	final ActivityMain main;

	MainDialogIdDismissListener(ActivityMain main, int dialogId) {
		this.main = main;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(View view) {
		this.main.removeDialog(this.dialogId);
	}
}
