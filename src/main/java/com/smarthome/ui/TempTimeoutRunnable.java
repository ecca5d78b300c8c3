/*
 * Watches the temp screen's operate dialog from a worker thread, counting seconds in
 * operateProgress; starting from 0, it sends message 2 to sceneHandler on the third tick and on
 * each tick after that.
 */
package com.smarthome.ui;

import android.os.Message;

class TempTimeoutRunnable implements Runnable
{
	final ActivitySceneTemp temp;


	TempTimeoutRunnable(ActivitySceneTemp temp)
	{
		super();
		this.temp = temp;
	}

	@Override
	public void run()
	{
		try
		{
			// The null check lets the loop end when the field is cleared, not only when the dialog
			// hides.
			while (temp.operateDialog != null && temp.operateDialog.isShowing())
			{
				Thread.sleep(1000);
				temp.operateProgress++;
				// Give up on the operation after about two seconds
				if (temp.operateProgress > 2)
				{
					Message msg = new Message();
					msg.what = 2;
					temp.sceneHandler.sendMessage(msg);
				}
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
