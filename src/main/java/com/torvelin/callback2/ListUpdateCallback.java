/*
 * Delivers a raw List of changes with its source, id and batch size.
 */
package com.torvelin.callback2;

import java.util.List;

public interface ListUpdateCallback {
	void onListUpdated(Object source, long itemId, int batchSize, List changes);
}
