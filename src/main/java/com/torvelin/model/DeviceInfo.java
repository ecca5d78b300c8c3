package com.torvelin.model;

import java.io.Serializable;

/**
 * @ClassName:DeviceInfo
 * @Description: 设备
 */
public class DeviceInfo implements Serializable {
	/**
	 * Plain serializable holder for one device. Every field starts at its Java default (0, null or
	 * false) until its setter runs, and setters store values as given without checks.
	 */
	private int type;
	private String name;
	private String address;
	private boolean online;
	private boolean selected;
	private boolean locked;
	private boolean enabled;
	/**
	 * code, model and serial are free strings; a null passed in is kept as is.
	 */
	private String code;
	private String model;
	private String serial;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getAddress() {
		return address;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public String getCode() {
		return code;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public String getModel() {
		return model;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getSerial() {
		return serial;
	}

}
