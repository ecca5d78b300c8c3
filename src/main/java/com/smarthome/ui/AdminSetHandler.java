/*
 * Hides the owning activity's progress display and shows a short toast with the clear-complete
 * string whenever any message arrives, without reading the message's contents.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

class AdminSetHandler extends Handler
{
	final ActivityAdminSet activity;

	AdminSetHandler(ActivityAdminSet activity)
	{
		super();    
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{       
		this.activity.dismissProgress();
		// 反馈结果
		Toast.makeText(this.activity, this.activity.getResources().getString(R.string.str_clear_complete), Toast.LENGTH_SHORT).show();
		
		super.handleMessage(msg);
	}
}
