/*
 * One method; implementers receive each key and its value as separate strings.
 */
package com.torvelin.callback2;

/** 以字符串键值对为参数的回调 */
public interface PairCallback {
	void onPairReceived(String key, String value);
}
