/*
 * Closes ActivityMain's managed dialog with id -5 when the attached view is clicked.
 */
package com.smarthome.ui;

import android.view.View;

class DialogFiveDismissClickListener implements View.OnClickListener {
	final ActivityMain main;

	DialogFiveDismissClickListener(ActivityMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View view) {
		this.main.removeDialog(-5);
	}
}
