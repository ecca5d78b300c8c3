/*
 * Receives the Device reported as inserted through its single method.
 */
package com.torvelin.callback2;

import com.torvelin.model.Device;

public interface ItemInsertListener {
	void onItemInserted(Device node);
}
