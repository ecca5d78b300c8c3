/*
 * Two LED notifications for a Device: a theme change with its LedConfig, or a colour change.
 */
package com.torvelin.callback2;

import com.torvelin.model.Device;
import com.torvelin.model.LedConfig;

public interface RoomListener {
	void onLedThemeChanged(Device node, LedConfig config);
	void onLedColorChanged(Device node);
}
