/*
 * Click handler that shows the admin activity's managed dialog 3, reusing a cached instance unless
 * it was removed.
 */
package com.smarthome.ui;

import android.view.View;

class AdminShowDialog3Listener implements View.OnClickListener {

	final ActivityMainAdmin activityMainAdmin;

	AdminShowDialog3Listener(ActivityMainAdmin activityMainAdmin) {
		this.activityMainAdmin = activityMainAdmin;

	}

	@Override
	public void onClick(View view) {
		activityMainAdmin.showDialog(3);
	}

}
