/*
 * Single method with no arguments and no result, invoked to request a refresh.
 */
package com.torvelin.callback2;

public interface Refreshable {
	void refresh();
}
