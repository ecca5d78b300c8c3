/*
 * Closes the curtain screen's name dialog (id 1) through removeDialog, dropping it so a later
 * showing rebuilds it.
 */
package com.smarthome.ui;

import android.view.View;

class CancelNameListener implements View.OnClickListener{
	final ActivitySetDeviceCurtain curtain;
	CancelNameListener(ActivitySetDeviceCurtain curtain) {
		this.curtain = curtain;
	}
	@Override
	public void onClick(View arg0) {
		curtain.removeDialog(1);
	}
}
