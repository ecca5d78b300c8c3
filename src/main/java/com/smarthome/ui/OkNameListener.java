/*
 * Validates the name typed in the curtain rename dialog and sends a Device update keyed by ID when
 * the name differs from the current one.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class OkNameListener implements View.OnClickListener{
	final ActivitySetDeviceCurtain curtain;
	private final EditText nameField;
	OkNameListener(ActivitySetDeviceCurtain curtain, EditText edit) {
		this.curtain = curtain;
		this.nameField = edit;
	}
	@Override
	public void onClick(View view) {
		// The typed name goes into houseText; CurtainHandler appends houseText to the rename log
		// line.
		curtain.houseText = nameField.getText().toString();// 新设备名称
		// Empty input shows the cannot-be-empty toast and keeps the dialog open.
		if (curtain.houseText.length() > 0) {
			// An invalid name shows the s_msg_name toast and leaves dialog 1 open. A valid name
			// always closes it.
			if (!InputValidator.isValidName(curtain.houseText)) {
				Toast.makeText(
						curtain,
						curtain.getResources().getString(R.string.s_msg_name)
								+ "", Toast.LENGTH_SHORT).show();
			} else {
				// 输入名称验证长度合法 ，再调动接口修改设备
				if (curtain.houseText.compareTo(curtain.device.getName()) != 0) {
					// 设备改名接口请求
					curtain.updateDevice();
					// Reached only when the name differs exactly, including by case, such as
					// "Lamp" to "lamp". The sequence number is kept in nameRequestId.
					curtain.nameRequestId = curtain.session.nextSequence();
					String[] keys = new String[] { "Name" };
					Object[] values = new Object[] { curtain.houseText };
					String[] id_keys = new String[] { "ID" };
					Object[] id_values = new Object[] { curtain.deviceId };
					curtain.session.syncManager.sendDualRequest(curtain.nameRequestId,
							"Device", keys, values, id_keys, id_values);
				}
				// 输入名称合法，则关闭名称对话框
				curtain.removeDialog(1);
			}
		} else {
			Toast.makeText(curtain,
					curtain.getResources().getString(R.string.str_device_name_cannot_null),
					Toast.LENGTH_SHORT).show();
		}

	}
}
