/*
 * Three security notifications for state change, alarm and alarm cleared, each passing the Device.
 */
package com.torvelin.callback2;

import com.torvelin.model.Device;

/** 带有设备的回调 */
public interface ItemListener {
	void onSecurityStateChanged(Device value);
	void onSecurityAlarmCleared(Device value);
	void onSecurityAlarm(Device value);
}
