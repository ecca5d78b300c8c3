/*
 * Signals completion through onDone, passing no data back to the caller.
 */
package com.torvelin.callback2;

/** 无参数的回调 */
public interface EmptyCallback {
	void onDone();
}
