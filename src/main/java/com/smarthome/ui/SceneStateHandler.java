/*
 * Updates a scene tile's background when a state message arrives: message 1 carries a DeviceEntry
 * in obj, whose id picks both the view and the drawable set, and whose state picks the open or
 * closed look. Messages with any other code only reach the base handler.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceEntry;
import com.torvelin.model.DeviceState;

class SceneStateHandler extends Handler
{
	final ActivityScene scene;


	SceneStateHandler(ActivityScene scene)
	{
		super();
		this.scene = scene;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// The cast happens before the switch, so every message's obj must be a DeviceEntry or
		// null, or a ClassCastException is thrown.
		DeviceEntry temp = (DeviceEntry) msg.obj;
		SceneView v = null;
		switch (msg.what)
		{
			case 1:
				// Scenes 1, 2 and 3 are the at-home, sleep and leave scenes; all others use the normal look
				switch (temp.getId())
				{
					case 3:
					{
						// Tiles are found by the scene id times 1000 plus 1, so scene 3 is looked
						// up as view 3001; if no view has that id, nothing changes.
						v = (SceneView) scene.findViewById(temp.getId() * 1000 + 1);
						if (v != null)
						{
							if (temp.getState() == DeviceState.Open)
							{
								v.setAllBackgroundResource(R.drawable.i_bg_scene_leave_open);
							}
							else
							{
								v.setAllBackgroundResource(R.drawable.i_bg_scene_leave_close);
							}
						}
						break;
					}
					case 1:
					{
						v = (SceneView) scene.findViewById(temp.getId() * 1000 + 1);
						if (v != null)
						{
							if (temp.getState() == DeviceState.Open)
							{
								v.setAllBackgroundResource(R.drawable.i_bg_scene_at_open);
							}
							else
							{
								v.setAllBackgroundResource(R.drawable.i_bg_scene_at_close);
							}
						}
						break;
					}
					case 2:
					{
						v = (SceneView) scene.findViewById(temp.getId() * 1000 + 1);
						if (v != null)
						{
							if (temp.getState() == DeviceState.Open)
							{
								v.setAllBackgroundResource(R.drawable.i_bg_scene_sleep_open);
							}
							else
							{
								v.setAllBackgroundResource(R.drawable.i_bg_scene_sleep_close);
							}
						}
						break;
					}
					default:
					{
						// Any other id, for example 7, finds view 7001 and takes the normal open
						// or closed background.
						v = (SceneView) scene.findViewById(temp.getId() * 1000 + 1);
						if (v != null)
						{
							if (temp.getState() == DeviceState.Open)
							{
								v.setAllBackgroundResource(R.drawable.i_bg_scene_normal_open);
							}
							else
							{
								v.setAllBackgroundResource(R.drawable.i_bg_scene_normal_close);
							}
						}
						break;
					}
				}
				break;
		}

		super.handleMessage(msg);
	}
}
