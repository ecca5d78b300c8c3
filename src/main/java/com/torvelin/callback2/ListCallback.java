/*
 * Delivers a raw List with its source, a long id and an index.
 */
package com.torvelin.callback2;

import java.util.List;

public interface ListCallback {
	void onListLoaded(Object source, long childId, int index, List values);
}
