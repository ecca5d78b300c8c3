/*
 * Confirms the password typed in ActivityMain's dialog -4 before an arm or disarm request goes
 * out. The trimmed input is hashed with md5 and compared with the current profile's stored
 * password. A match sends currentDevice to alarmMessageHandler, with what 1 or 2 chosen by
 * defaultAlarmSound, and closes the dialog.
 */
package com.smarthome.ui;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceInfo;
import com.torvelin.util.StringUtils;

class PasswordCheckClickListener implements View.OnClickListener {
	private final EditText passwordField;
	final ActivityMain main;

	PasswordCheckClickListener(ActivityMain main, EditText passwordField) {
		this.main = main;
		this.passwordField = passwordField;
	}

	@Override
	public void onClick(View view) {
		String password = this.passwordField.getText().toString().trim();
		// Empty or all-space input gets the enter-password toast and is never hashed.
		if (password.length() > 0) {
			String hash = StringUtils.md5(password);
			DeviceInfo user = this.main.app.getProfile();
			// The md5 of the input is compared with the current user's password.
			if (hash.equals(user.getPassword())) {
				Message message;
				// 1：布防 2：撤防
				if (this.main.defaultAlarmSound == 1) {
					message = new Message();
					message.what = 1;
					message.obj = this.main.currentDevice;
					this.main.alarmMessageHandler.sendMessage(message);
				} else {
					message = new Message();
					message.what = 2;
					message.obj = this.main.currentDevice;
					this.main.alarmMessageHandler.sendMessage(message);
				}

				// On a wrong password the dialog stays open, so the user can try again.
				this.main.removeDialog(-4);
			} else {
				Toast toast = Toast.makeText(this.main, this.main.getResources()
						.getString(R.string.str_psw_error), Toast.LENGTH_SHORT);
				toast.show();
			}
		} else {
			Toast toast = Toast.makeText(this.main, this.main.getResources()
					.getString(R.string.str_enter_pwd), Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}
