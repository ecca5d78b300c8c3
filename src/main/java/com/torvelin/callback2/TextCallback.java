/*
 * Passes an int id together with the text that goes with it.
 */
package com.torvelin.callback2;

/** 以字符串为参数的回调 */
public interface TextCallback {
	void onText(int id, String text);
}
