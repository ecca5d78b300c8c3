package com.torvelin.callback2;

import com.torvelin.model.Device;
import com.torvelin.model.LedConfig;

/**
 * Same parameters as RoomListener.onLedThemeChanged: a device with its LedConfig.
 */
public interface ScenePairListener {
	void onPairUpdated(Device node, LedConfig config);
}
