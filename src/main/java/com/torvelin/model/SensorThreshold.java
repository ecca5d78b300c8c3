package com.torvelin.model;

/**
 * An LED's detail: its theme and its open and close delays, stored as given.
 */
public class SensorThreshold {
	private int themeId;
	private int id;
	private int deviceId;
	private double openDelay;
	private double closeDelay;
	public int getThemeId() {
		return themeId;
	}
	public void setOpenDelay(double openDelay) {
		this.openDelay = openDelay;
	}
	public void setId(int id) {
		this.id = id;
	}
	public double getOpenDelay() {
		return openDelay;
	}
	public void setCloseDelay(double closeDelay) {
		this.closeDelay = closeDelay;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public double getCloseDelay() {
		return closeDelay;
	}
	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}


}
