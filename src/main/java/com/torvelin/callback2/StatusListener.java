/*
 * Delivers a DeviceInfo through onStatus, its single method.
 */
package com.torvelin.callback2;

import com.torvelin.model.DeviceInfo;

public interface StatusListener {
	void onStatus(DeviceInfo msg);
}
