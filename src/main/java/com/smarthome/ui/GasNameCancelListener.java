/*
 * Closes the gas screen's name dialog (id 1) through removeDialog, leaving the device name
 * unchanged.
 */
package com.smarthome.ui;

import android.view.View;

class GasNameCancelListener implements View.OnClickListener{
	final ActivitySetDeviceGas gas;
	GasNameCancelListener(ActivitySetDeviceGas gas) {
		this.gas = gas;
	}
	@Override
	public void onClick(View arg0) {
		gas.removeDialog(1);
	}
}
