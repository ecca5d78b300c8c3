/*
 * Polls once a second while the activity's progress dialog is showing, counting seconds in the
 * shared progressCount field. Once that count passes AppConfig.timeoutSeconds, it posts a -3
 * message carrying false to timeWindowHandler and stops. It sleeps between checks, so it must run
 * off the UI thread.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class CloseTimeoutRunnable implements Runnable
{
	final ActivityDeviceRegisterTimeWindow window;

	CloseTimeoutRunnable(ActivityDeviceRegisterTimeWindow window) 
	{
		this.window = window;
	}

	public void run() 
	{
		try 
		{
			while(this.window.progressDialog.isShowing()) 
			{
				Thread.sleep(1000);
				window.progressCount++;

				if (window.progressCount > AppConfig.timeoutSeconds) 
				{
					Message msg = new Message();
					msg.what = -3;
					msg.obj = false;
					window.timeWindowHandler.sendMessage(msg);
					return;
				}
			}
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}
}
