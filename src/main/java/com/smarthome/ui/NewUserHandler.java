/*
 * Handles user-creation results on the handler's thread: every message first closes the progress
 * dialog if it is showing, so a code other than 1 or 2, such as timeout code 3, only closes the
 * dialog.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

class NewUserHandler extends Handler
{
	final ActivityNewUser user;


	NewUserHandler(ActivityNewUser user)
	{
		super();
		this.user = user;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (user.progressDialog.isShowing())
		{
			user.progressDialog.dismiss();
		}
		switch (msg.what)
		{
			case 1:
				Toast.makeText(user, user.getResources().getString(R.string.str_create_complete), Toast.LENGTH_SHORT).show();
				{
					String t = "";
					if (user.name != null)
					{
						t = user.name;
					}
					// Logs the new user's name between curly quotes; a null name logs an empty
					// name rather than the text null.
					user.writeLog(user.getResources().getString(R.string.str_create_user) + "“" + t + "”");
				}

				user.finish();
				break;

			case 2:
				Toast.makeText(user, user.getResources().getString(R.string.str_create_failed), Toast.LENGTH_SHORT).show();
				break;

		}

		super.handleMessage(msg);
	}
}
