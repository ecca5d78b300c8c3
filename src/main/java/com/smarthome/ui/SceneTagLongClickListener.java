/*
 * Long-press handler that stores the pressed view's DeviceEntry tag as the current scene; dialog 0
 * opens only when no user is logged in, and true is returned to consume the press.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.util.AppConfig;
import com.torvelin.model.DeviceEntry;

class SceneTagLongClickListener implements View.OnLongClickListener
{
	final ActivityScene scene;


	SceneTagLongClickListener( ActivityScene scene)
	{
		super();
		this.scene = scene;
	}

	@Override
	public boolean onLongClick(View v)
	{
		scene.scene = (DeviceEntry) v.getTag();
		if (AppConfig.loginUser == null)
		{
			scene.showDialog(0);
		}
		return true;
	}

}
