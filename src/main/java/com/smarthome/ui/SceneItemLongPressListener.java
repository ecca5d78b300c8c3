/*
 * Long-press handler: it records the pressed view's DeviceEntry tag as the screen's current scene,
 * opens dialog 0 only when no user is logged in, and always returns true to consume the press.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.util.AppConfig;
import com.torvelin.model.DeviceEntry;

class SceneItemLongPressListener implements View.OnLongClickListener
{
	final ActivityScene scene;


	SceneItemLongPressListener(ActivityScene scene)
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
