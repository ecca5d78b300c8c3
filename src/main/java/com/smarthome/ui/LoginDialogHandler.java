/*
 * Closes ActivityLogin's loginDialog when a message arrives. what 1 only dismisses it, while what
 * 2 dismisses it and shows a server-start failure toast. If the dialog is already hidden, nothing
 * happens, so a late or repeated message shows no toast.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

class LoginDialogHandler extends Handler {
	final ActivityLogin login;

	LoginDialogHandler(ActivityLogin login) {
		this.login = login;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (this.login.loginDialog.isShowing()) {
				this.login.loginDialog.dismiss();
			}
			break;
		case 2:
			if (this.login.loginDialog.isShowing()) {
				this.login.loginDialog.dismiss();
				Toast toast = Toast.makeText(this.login, this.login
						.getResources().getString(
								R.string.str_failed_start_server), Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		}

		super.handleMessage(msg);
	}
}
