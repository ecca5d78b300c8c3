/*
 * Two notifications, state change and schedule, each passing a DeviceEntry.
 */
package com.torvelin.callback2;

import com.torvelin.model.DeviceEntry;

public interface SceneListener {
	void onSceneStateChanged(DeviceEntry entry);
	void onSceneSchedule(DeviceEntry entry);
}
