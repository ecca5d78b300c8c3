/*
 * Scene tap handler: an Open scene only gets a cannot-close toast, while any other state sends the
 * tagged DeviceEntry to the session's device controller to trigger it.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceEntry;
import com.torvelin.model.DeviceState;

class SceneToggleClickListener implements View.OnClickListener
{
	final ActivityScene scene;


	SceneToggleClickListener( ActivityScene scene)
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
