package com.torvelin.callback2;

import com.torvelin.model.Device;

/**
 * One listener covers the device's events; onDeviceBattery also carries the battery and its
 * level.
 */
public interface DeviceEventListener {
	void onDeviceAdded(Device value);
	void onDeviceSchedule(Device value);
	void onDeviceFault(Device value);
	void onDeviceStateChanged(Device value);
	void onDeviceBattery(Device value, int battery, int batteryLevel);
}
