/*
 * Serializable item with an id, name, partner id, DeviceType and room id; deviceType stays null
 * until set, and DeviceSlot pairs one of these items with a Device.
 */
package com.torvelin.model;

import java.io.Serializable;

public class DeviceItem implements Serializable  {
	private int id;
	private String name;
	/**
	 * Plain int that nothing here checks against other records; 0 until setPartnerId.
	 */
	private int partnerId;
	private DeviceType deviceType;
	private int roomId;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setPartnerId(int partnerId) {
		this.partnerId = partnerId;
	}
	public int getPartnerId() {
		return partnerId;
	}
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
	public DeviceType getDeviceType() {
		return deviceType;
	}

}
