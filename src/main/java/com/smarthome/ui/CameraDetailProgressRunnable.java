/*
 * Runs off the UI thread and counts seconds into the camera detail screen's shared state field for
 * as long as that screen's progress dialog stays visible.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class CameraDetailProgressRunnable implements Runnable
{
	final ActivityNewIpCameraDetailAgain detail;


	CameraDetailProgressRunnable(ActivityNewIpCameraDetailAgain detail)
	{
		super();
		this.detail = detail;
	}

	@Override
	public void run()
	{
		try
		{
			while (detail.progressDialog.isShowing())
			{
				Thread.sleep(1000);
				detail.state++;
				// With a limit of 10 and a start at 0, message 3 first goes out on tick 11, then
				// again on each later tick until the dialog closes.
				if (detail.state > AppConfig.timeoutSeconds)
				{
					Message msg = new Message();
					msg.what = 3;
					detail.handler.sendMessage(msg);
				}
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
