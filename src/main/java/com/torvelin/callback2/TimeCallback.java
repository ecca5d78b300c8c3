package com.torvelin.callback2;

/**
 * result is a boxed Boolean, so it may arrive as null; unboxing a null throws.
 */
public interface TimeCallback {
	void onTimeWindowResult(long requestId, Boolean result, String reason);
}
