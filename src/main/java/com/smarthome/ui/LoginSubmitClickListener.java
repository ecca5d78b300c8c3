/*
 * Reads the trimmed username and password from ActivityLogin and lets validateCredentials choose
 * how the password is sent. It then passes a DeviceInfo with the name and password to doLogin.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.DeviceInfo;
import com.torvelin.util.StringUtils;

class LoginSubmitClickListener implements View.OnClickListener {
	final ActivityLogin login;

	LoginSubmitClickListener(ActivityLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(View view) {
		// Because both fields are trimmed, leading or trailing spaces typed in either one are
		// never sent.
		String username = this.login.usernameInput.getText().toString().trim();
		String password = this.login.passwordInput.getText().toString().trim();
		DeviceInfo user = new DeviceInfo();
		// 1 sends the password as typed, 2 sends its md5, and any other result sends nothing.
		switch (this.login.validateCredentials(username, password)) {
		case 1:
			user.setName(username);
			user.setPassword(password);
			this.login.doLogin(user);
			break;
		case 2:
			// 密码以 md5 形式提交
			user.setName(username);
			user.setPassword(StringUtils.md5(password));
			this.login.doLogin(user);
			break;
		default:
			break;
		}
	}
}
