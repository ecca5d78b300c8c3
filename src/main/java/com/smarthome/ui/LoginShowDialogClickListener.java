/*
 * Opens ActivityLogin's managed dialog with id -1 when the attached view is clicked.
 */
package com.smarthome.ui;

import android.view.View;

class LoginShowDialogClickListener implements View.OnClickListener {
	final ActivityLogin login;

	LoginShowDialogClickListener(ActivityLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(View view) {
		this.login.showDialog(-1);
	}
}
