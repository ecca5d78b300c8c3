package com.torvelin.model;

/**
 * A security linkage: flags, all false by default, and ints that start at 0. Only ring, sms and autoPowerOff
 * can be read back; id, cameraId, deviceId, record and pet are write-only here.
 */
public class ItemFlags {
	private boolean sms;
	private boolean record;
	private boolean pet;
	private boolean ring;
	private boolean autoPowerOff;
	private int id;
	private int cameraId;
	private int deviceId;
	public void setId(int id) {
		this.id = id;
	}
	public void setRing(boolean ring) {
		this.ring = ring;
	}
	public boolean isRing() {
		return ring;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public void setSms(boolean sms) {
		this.sms = sms;
	}
	public boolean isSms() {
		return sms;
	}
	public void setCameraId(int cameraId) {
		this.cameraId = cameraId;
	}
	public void setRecord(boolean record) {
		this.record = record;
	}
	public boolean isAutoPowerOff() {
		return autoPowerOff;
	}
	public void setPet(boolean pet) {
		this.pet = pet;
	}
	public void setAutoPowerOff(boolean autoPowerOff) {
		this.autoPowerOff = autoPowerOff;
	}
}
