/*
 * Delivers a DeviceInfo through onTaskResult, its single method.
 */
package com.torvelin.callback2;

import com.torvelin.model.DeviceInfo;

public interface TaskListener {
	void onTaskResult(DeviceInfo msg);
}
