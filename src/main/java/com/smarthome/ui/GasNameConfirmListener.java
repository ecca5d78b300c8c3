/*
 * Validates the name typed in the gas rename dialog and sends a Device update keyed by ID when the
 * name differs from the current one.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

/**
 * 设备改名确认按钮监听器
 */
class GasNameConfirmListener implements View.OnClickListener{
	final ActivitySetDeviceGas gas;
	private final EditText nameField;
	GasNameConfirmListener(ActivitySetDeviceGas gas, EditText edit) {
		this.gas = gas;
		this.nameField = edit;
	}
	@Override
	public void onClick(View view) {
		// Kept on the activity because GasUpdateHandler adds tempName to the rename log line.
		gas.tempName = nameField.getText().toString();// 新设备名称
		// An empty or invalid name keeps the dialog open and shows a toast. A valid name always
		// closes dialog 1, whether or not a request is sent.
		if (gas.tempName.length() > 0) {
			if (!InputValidator.isValidName(gas.tempName)) {
				Toast.makeText(
						gas,
						gas.getResources().getString(R.string.s_msg_name)
								+ "", Toast.LENGTH_SHORT).show();
			} else {
				// 输入名称验证长度合法 ，再调动接口修改设备
				if (gas.tempName.compareTo(gas.deviceInfo.getName()) != 0) {
					// 设备改名接口请求
					gas.showProgress();
					// The comparison is exact and case-sensitive, so "Lamp" to "lamp" reaches
					// here. The new sequence number is stored in nameRequestId.
					gas.nameRequestId = gas.service.nextSequence();
					String[] keys = new String[] { "Name" };
					Object[] values = new Object[] { gas.tempName };
					String[] id_keys = new String[] { "ID" };
					Object[] id_values = new Object[] { gas.deviceId };
					gas.service.syncManager.sendDualRequest(gas.nameRequestId,
							"Device", keys, values, id_keys, id_values);
				}
				// 输入名称合法，则关闭名称对话框
				gas.removeDialog(1);
			}
		} else {
			Toast.makeText(gas,
					gas.getResources().getString(R.string.str_device_name_cannot_null),
					Toast.LENGTH_SHORT).show();
		}

	}

}
