/*
 * Long-press handler that stores the view's DeviceEntry tag as the temp screen's scene; dialog 0
 * opens only with no logged-in user, and true consumes the press.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.util.AppConfig;
import com.torvelin.model.DeviceEntry;

class TempLongClickListener implements View.OnLongClickListener
{
	final ActivitySceneTemp temp;


	TempLongClickListener(ActivitySceneTemp temp)
	{
		super();
		this.temp = temp;
	}

	@Override
	public boolean onLongClick(View v)
	{
		temp.scene = (DeviceEntry) v.getTag();
		if (AppConfig.loginUser == null)
		{
			temp.showDialog(0);
		}
		return true;
	}
}
