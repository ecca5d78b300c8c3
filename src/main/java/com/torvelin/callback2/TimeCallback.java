package com.torvelin.callback2;

/**
 * flag is a boxed Boolean, so it may arrive as null; unboxing a null throws.
 */
public interface TimeCallback {
	void onTimeUpdate(long timestamp, Boolean flag, String extra);
}
