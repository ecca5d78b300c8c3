package com.torvelin.callback2;

import com.torvelin.model.Device;

/** 带有设备的回调 */
public interface ItemListener {
	/**
	 * Each method receives the affected Device as its only argument.
	 */
	void onItemBound(Device value);
	void onItemSynced(Device value);
	void onItemRefreshed(Device value);
}
