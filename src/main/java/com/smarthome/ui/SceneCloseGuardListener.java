/*
 * Scene tap handler: it reads the DeviceEntry stored as the tapped view's tag and triggers that
 * scene through the device controller, unless the scene is already Open, in which case it shows a
 * cannot-close toast instead.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceEntry;
import com.torvelin.model.DeviceState;

class SceneCloseGuardListener implements View.OnClickListener
{
	final ActivityScene scene;


	SceneCloseGuardListener(ActivityScene scene)
	{
		super();
		this.scene = scene;
	}

	@Override
	public void onClick(View v)
	{
		DeviceEntry item = (DeviceEntry) v.getTag();
		if (item.getState() == DeviceState.Open)
		{
			Toast.makeText(scene, scene.getResources().getString(R.string.str_cannot_close_scene), Toast.LENGTH_SHORT).show();
		}
		else
		{
			scene.session.deviceController.sendScene(item);
		}
	}
}
