package com.torvelin.callback2;

/**
 * The gateway's answers to an insert, an update and a delete request.
 */
public interface FlagCallback {
	void onUpdateResult(Object sender, long requestId, boolean result, String reason);
	void onInsertResult(Object sender, long requestId, boolean result, String reason);
	void onDeleteResult(Object sender, long requestId, boolean result, String reason);
}
