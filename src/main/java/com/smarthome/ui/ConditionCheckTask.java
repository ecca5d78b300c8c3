/*
 * Runs on a worker thread and polls once a second while the activity's progress dialog is showing,
 * incrementing the activity's shared learnCounter. Once the counter passes
 * AppConfig.timeoutSeconds, it sends message 2 with obj false to the activity's handler and stops.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

// 超时计时任务：对话框显示期间每秒计数，超时后通知
class ConditionCheckTask implements Runnable
{
	final ActivityCondition condition;

	ConditionCheckTask(ActivityCondition condition)
	{
		this.condition = condition;
	}

	@Override
	public void run()
	{
		try
		{
			while (condition.progressDialog.isShowing())
			{
				Thread.sleep(1000);
				condition.learnCounter++;
				// The counter is not reset here, so the timeout counts on from whatever value the
				// activity left in learnCounter.
				if (condition.learnCounter > AppConfig.timeoutSeconds)
				{
					Message msg = new Message();
					msg.what = 2;
					msg.obj = false;
					condition.handler.sendMessage(msg);
					break;
				}
			}
		} 
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
