/*
 * Closes ActivityMain's managed dialog with id -6 when the attached view is clicked.
 */
package com.smarthome.ui;

import android.view.View;

class DialogSixDismissClickListener implements View.OnClickListener {
	final ActivityMain main;

	DialogSixDismissClickListener(ActivityMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View view) {
		this.main.removeDialog(-6);
	}
}
