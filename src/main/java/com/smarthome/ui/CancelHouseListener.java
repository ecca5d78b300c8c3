/*
 * Closes the curtain screen's room dialog (id 3) through removeDialog, so the next showing builds
 * it anew.
 */
package com.smarthome.ui;

import android.view.View;

class CancelHouseListener implements View.OnClickListener{
	final ActivitySetDeviceCurtain curtain;
	CancelHouseListener(ActivitySetDeviceCurtain curtain) {
		this.curtain = curtain;
	}
	@Override
	public void onClick(View arg0) {
		curtain.removeDialog(3);
	}
}
