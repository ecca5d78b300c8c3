package com.torvelin.callback2;

import com.torvelin.model.Device;

/**
 * One listener covers the device lifecycle; onDeviceStatus also carries a status and a delay
 * value.
 */
public interface DeviceEventListener {
	void onDeviceAdded(Device value);
	void onDeviceUpdated(Device value);
	void onDeviceSelected(Device value);
	void onDeviceRemoved(Device value);
	void onDeviceStatus(Device value, int status, int delay);
}
