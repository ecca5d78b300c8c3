/*
 * Scene tap handler: it takes the DeviceEntry from the view's tag and sends that scene through the
 * session's device controller, except when the scene is already Open, where a cannot-close toast
 * is shown.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceEntry;
import com.torvelin.model.DeviceState;

class SceneOpenGuardListener implements View.OnClickListener
{
	final ActivityScene scene;


	SceneOpenGuardListener(ActivityScene scene)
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
