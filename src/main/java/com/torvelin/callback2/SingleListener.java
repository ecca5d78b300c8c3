/*
 * Passes the Device to onSensorValueChanged; the interface has no other method.
 */
package com.torvelin.callback2;

import com.torvelin.model.Device;

public interface SingleListener {
	void onSensorValueChanged(Device node);
}
