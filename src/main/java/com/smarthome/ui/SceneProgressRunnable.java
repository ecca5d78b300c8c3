/*
 * Polls once a second on its own thread for as long as the scene screen's progress dialog is
 * visible, sharing the dialogState counter with that screen.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

/**
 * Counts seconds while the progress dialog shows; past AppConfig.shortTimeoutSeconds ticks it posts
 * message 2.
 */
class SceneProgressRunnable implements Runnable
{
	final ActivityScene scene;


	SceneProgressRunnable(ActivityScene scene)
	{
		super();
		this.scene = scene;
	}

	@Override
	public void run()
	{
		try
		{
			while (scene.progressDialog.isShowing())
			{
				Thread.sleep(1000);
				// The counter is not reset here, so its starting value decides when the limit is
				// passed; starting at 0 with a limit of 5, message 2 first goes out on tick 6.
				scene.dialogState++;
				if (scene.dialogState > AppConfig.shortTimeoutSeconds)
				{
					Message msg = new Message();
					msg.what = 2;
					scene.handler.sendMessage(msg);
				}
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
