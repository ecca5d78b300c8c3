/*
 * Runs on a worker thread beside the temp scene screen, sharing its deleteProgress counter and
 * checking its delete dialog each second, so the loop ends once that dialog is dismissed.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

/**
 * Counts seconds while the delete dialog shows; past AppConfig.shortTimeoutSeconds ticks it posts message
 * 2.
 */
class TempCloseProgressRunnable implements Runnable
{
	final ActivitySceneTemp temp;


	TempCloseProgressRunnable(ActivitySceneTemp temp)
	{
		super();
		this.temp = temp;
	}

	@Override
	public void run()
	{
		try
		{
			while (temp.deleteDialog.isShowing())
			{
				Thread.sleep(1000);
				temp.deleteProgress++;
				if (temp.deleteProgress > AppConfig.shortTimeoutSeconds)
				{
					Message msg = new Message();
					msg.what = 2;
					// Once over the limit, this repeats on each tick until the dialog closes.
					temp.deleteHandler.sendMessage(msg);
				}
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
