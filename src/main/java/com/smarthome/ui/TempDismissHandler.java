/*
 * Closes the temp screen's operate dialog when message 1 or 2 arrives and clears the field to
 * null, so later null checks see no dialog; other codes only reach the base handler.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;

class TempDismissHandler extends Handler
{
	final ActivitySceneTemp temp;


	TempDismissHandler(ActivitySceneTemp temp)
	{
		super();
		this.temp = temp;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				if (temp.operateDialog != null && temp.operateDialog.isShowing())
				{
					temp.operateDialog.dismiss();
					temp.operateDialog = null;
				}
				break;
			case 2:
				if (temp.operateDialog != null && temp.operateDialog.isShowing())
				{
					temp.operateDialog.dismiss();
					temp.operateDialog = null;
				}
				break;
		}

		super.handleMessage(msg);
	}
}
