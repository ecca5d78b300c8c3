/*
 * Repaints a scene view when a state message arrives. For code 1, it finds the SceneView whose id
 * is the entry id times 1000 plus 1 and sets an open or closed background chosen by the scene id.
 * Other codes change nothing.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceEntry;
import com.torvelin.model.DeviceState;

class SceneTempStateHandler extends Handler {
	private final ActivitySceneTemp activity;
    
    SceneTempStateHandler(ActivitySceneTemp activity) {
    	this.activity = activity;
    }
    
	@Override
	public void handleMessage(Message msg) {
		// The cast runs before the switch, so every message sent here must carry a DeviceEntry or
		// null as obj; code 1 also needs it to be non-null.
		DeviceEntry item = (DeviceEntry) msg.obj;
		switch (msg.what) {
		case 1:
			switch (item.getId()) {
			case 1:
				// Example: entry id 3 looks up view id 3001; when that view is absent, the message
				// changes nothing.
				SceneView cell1 = (SceneView) activity.findViewById(Integer.valueOf(item.getId() * 1000 + 1));//唯一标识
				if (cell1 != null) {
					if (item.getState() == DeviceState.Open) {
						cell1.setAllBackgroundResource(R.drawable.i_bg_scene_at_open);
					} else {
						cell1.setAllBackgroundResource(R.drawable.i_bg_scene_at_close);
					}
				}
				break;
			case 2:
				SceneView cell2 = (SceneView) activity.findViewById(Integer.valueOf(item.getId() * 1000 + 1));
				if (cell2 != null) {
					if (item.getState() == DeviceState.Open) {
						cell2.setAllBackgroundResource(R.drawable.i_bg_scene_sleep_open);
					} else {
						cell2.setAllBackgroundResource(R.drawable.i_bg_scene_sleep_close);
					}
				}
				break;
			case 3:
				SceneView cell3 = (SceneView) activity.findViewById(Integer.valueOf(item.getId() * 1000 + 1));
				if (cell3 != null) {
					if (item.getState() == DeviceState.Open) {
						cell3.setAllBackgroundResource(R.drawable.i_bg_scene_leave_open);
					} else {
						cell3.setAllBackgroundResource(R.drawable.i_bg_scene_leave_close);
					}
				}
				break;
			// Ids other than 1, 2 and 3 share the normal open and close backgrounds.
			default:
				SceneView cell4 = (SceneView) activity.findViewById(Integer.valueOf(item.getId() * 1000 + 1));
				if (cell4 != null) {
					if (item.getState() == DeviceState.Open) {
						cell4.setAllBackgroundResource(R.drawable.i_bg_scene_normal_open);
					} else {
						cell4.setAllBackgroundResource(R.drawable.i_bg_scene_normal_close);
					}
				}
				break;
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
