package com.torvelin.model;

import java.io.Serializable;

/**
 * Serializable, so every field must be Serializable or transient. DeviceType is an enum, so it
 * serializes by its constant name.
 */
public class DeviceItem implements Serializable  {
	private int id;
	private String name;
	private int category;
	private DeviceType deviceType;
	private int sortIndex;
	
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
	public void setCategory(int category) {
		this.category = category;
	}
	public int getCategory() {
		return category;
	}
	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}
	public DeviceType getDeviceType() {
		return deviceType;
	}

}
