/*
 * Receives one DeviceInfo per call through its only method, onResponse.
 */
package com.torvelin.callback2;

import com.torvelin.model.DeviceInfo;

public interface ResponseListener {
	void onResponse(DeviceInfo msg);
}
