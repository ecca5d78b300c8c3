/*
 * Long press on a scene tile: it sets the screen's current scene to the view's DeviceEntry tag,
 * opens dialog 0 only when AppConfig has no logged-in user, and always consumes the event.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.util.AppConfig;
import com.torvelin.model.DeviceEntry;

class SceneTagLongPressListener implements View.OnLongClickListener
{
	final ActivityScene scene;


	SceneTagLongPressListener(ActivityScene scene)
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
