/*
 * Confirms the password dialog. The trimmed input is passed through StringUtils.md5 and compared
 * with the profile's stored password, so the profile must hold that digest. A match refreshes
 * everything on the app connection and removes dialog -4. A wrong or empty entry keeps the dialog
 * open and shows a toast.
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.StringUtils;

class SoftwarePasswordConfirmListener implements OnClickListener {
	final ActivitySetSoftware activity;
	private final EditText input; 
	
	SoftwarePasswordConfirmListener(ActivitySetSoftware activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}
	
	@Override
	public void onClick(View v) {
		String password = input.getText().toString().trim();
		
		if (password.length()>0) {
			if (StringUtils.md5(password).equals(activity.app.getProfile().getPassword())) {
          		App app = (App)activity.getApplication();
          		app.getConnection().refreshAll();
          		activity.removeDialog(-4);
			} else {
				Toast.makeText(activity, activity.getResources().getString(R.string.st_pwdwrong),Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.st_pleaseinputpwd),Toast.LENGTH_SHORT).show();
		}
	}
}
