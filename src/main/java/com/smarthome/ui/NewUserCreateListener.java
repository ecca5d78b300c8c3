/*
 * Create button for the new-user screen: once the input validates, it adds the user only if the
 * store has no user with that name, and otherwise shows an already-exists toast.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;

class NewUserCreateListener implements View.OnClickListener
{
	final ActivityNewUser user;


	NewUserCreateListener(ActivityNewUser user)
	{
		this.user = user;
	}

	@Override
	public void onClick(View v)
	{
		if (user.validateInput())
		{
			if (user.userStore.getUserByName(user.name) == null)
			{
				user.addUser();
			}
			else
			{
				Toast.makeText(user, user.getResources().getString(R.string.str_user_exists), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
