/*
 * Reports a success flag with a title, or with extra detail text.
 */
package com.torvelin.callback2;

public interface MessageCallback {
	void onMessage(boolean ok, String title);
	void onMessageDetail(boolean ok, String title, String detail);
}
