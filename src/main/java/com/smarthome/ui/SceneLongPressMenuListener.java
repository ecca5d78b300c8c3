/*
 * Long press on a scene: it stores the view's DeviceEntry tag in the screen's scene field, shows
 * dialog 0 when AppConfig has no logged-in user, and returns true so the press is consumed.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.util.AppConfig;
import com.torvelin.model.DeviceEntry;

class SceneLongPressMenuListener implements View.OnLongClickListener
{
	final ActivityScene scene;


	SceneLongPressMenuListener(ActivityScene scene)
	{
		super();
		this.scene = scene;
	}

	@Override
	public boolean onLongClick(View v)
	{
		DeviceEntry item = (DeviceEntry) v.getTag();
		scene.scene = item;
		if (AppConfig.loginUser == null)
		{
			scene.showDialog(0);
		}
		return true;
	}

}
