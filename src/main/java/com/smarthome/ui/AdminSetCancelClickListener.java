/*
 * Closes ActivityAdminSet's managed dialog with id -4 when the view this listener is attached to
 * is clicked.
 */
package com.smarthome.ui;

import android.view.View;

class AdminSetCancelClickListener implements View.OnClickListener {
	final ActivityAdminSet adminSet;

	AdminSetCancelClickListener(ActivityAdminSet adminSet) {
		this.adminSet = adminSet;
	}

	@Override
	public void onClick(View view) {
		this.adminSet.removeDialog(-4);
	}
}
