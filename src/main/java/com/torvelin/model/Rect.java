/*
 * Holds one scene-to-device link as plain int ids rather than references. Nothing checks that
 * sceneId or deviceId names a real scene or device, and all four ints are 0 until set.
 */
package com.torvelin.model;

import java.io.Serializable;

/**
 * Serializable scene detail: one device's action in a scene, stored as given.
 */
public class Rect implements Serializable {
	private int id;
	private int sceneId;
	private int deviceId;
	private int action;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSceneId() {
		return sceneId;
	}
	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public int getAction() {
		return action;
	}
	public void setAction(int action) {
		this.action = action;
	}
}
