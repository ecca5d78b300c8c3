package com.torvelin.callback2;

import com.torvelin.model.Device;

/**
 * Told when an LED's open or close delay (seconds) is changed. Nothing registers one, so the
 * field that holds it, ClientBllCore.deviceListener, stays null.
 */
public interface LedDelayListener {
	void onOpenDelayChanged(Device device, int delay);
	void onCloseDelayChanged(Device device, int delay);
}
