/*
 * Closes the gas screen's room dialog (id 3) through removeDialog, without changing the device's
 * room.
 */
package com.smarthome.ui;

import android.view.View;

/**
 * 房间对话框取消按钮监听器
 */
class GasRoomCancelListener implements View.OnClickListener{
	final ActivitySetDeviceGas gas;
	GasRoomCancelListener(ActivitySetDeviceGas gas) {
		this.gas = gas;
	}
	@Override
	public void onClick(View arg0) {
		gas.removeDialog(3);
	}
}
