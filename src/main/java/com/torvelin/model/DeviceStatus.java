package com.torvelin.model;

/**
 * Numeric status of one device at an index. deviceId and index can be set but not read here.
 */
public class DeviceStatus {
	private int deviceId;
	private int status;
	private int index;
	private boolean active;
	public int getStatus() {
		return status;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public boolean isActive() {
		return active;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setIndex(int index) {
		this.index = index;
	}
}
