package com.torvelin.callback2;

/**
 * All three methods share one signature; only the method called tells which event occurred.
 */
public interface FlagCallback {
	void onSwitchOff(Object sender, long itemId, boolean flag, String name);
	void onSwitchOn(Object sender, long itemId, boolean flag, String name);
	void onSwitchToggled(Object sender, long itemId, boolean flag, String name);
}
