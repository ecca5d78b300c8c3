/*
 * Two callbacks: raw bytes for a scene id, or a named index.
 */
package com.torvelin.callback2;

public interface BinaryCallback {
	void onBinaryData(int sceneId, byte[] data);

	void onNamedValue(String name, int index);
}
