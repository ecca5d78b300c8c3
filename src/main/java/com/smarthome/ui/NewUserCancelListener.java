/*
 * Click handler that abandons user creation by calling the new-user screen's cancel method.
 */
package com.smarthome.ui;

import android.view.View;

class NewUserCancelListener implements View.OnClickListener
{
	final ActivityNewUser user;


	NewUserCancelListener(ActivityNewUser user)
	{
		this.user = user;
	}

	@Override
	public void onClick(View v)
	{
		user.cancel();
	}

}
