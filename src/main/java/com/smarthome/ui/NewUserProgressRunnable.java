/*
 * Background timer for the new-user screen: each second its progress dialog stays visible, it
 * increments the shared state counter and, once past AppConfig.timeoutSeconds, posts message 3 to
 * the screen's handler on each tick.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class NewUserProgressRunnable implements Runnable
{
	final ActivityNewUser user;


	NewUserProgressRunnable(ActivityNewUser user)
	{
		super();
		this.user = user;
	}

	@Override
	public void run()
	{
		try
		{
			while (user.progressDialog.isShowing())
			{
				Thread.sleep(1000);
				user.state++;
				if (user.state > AppConfig.timeoutSeconds)
				{
					Message msg = new Message();
					msg.what = 3;
					user.handler.sendMessage(msg);
				}
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
