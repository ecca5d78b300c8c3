package com.torvelin.model;

import java.io.Serializable;

/**
 * Serializable entry shown by MultiRoomAdapter, which compares entries by id only. state defaults
 * to UnKnow. iconPath and roomId can be set but not read here.
 */
public class DeviceEntry  implements Serializable{
	private String name;
	private int id;
	private int roomId;
	private String iconPath;
	private boolean scheduleOpen;
	private boolean defaultScene;
	private DeviceState state=DeviceState.UnKnow;
	public int getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setScheduleOpen(boolean scheduleOpen) {
		this.scheduleOpen = scheduleOpen;
	}
	public void setState(DeviceState state) {
		this.state = state;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	public void setDefaultScene(boolean defaultScene) {
		this.defaultScene = defaultScene;
	}
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
	public DeviceState getState() {
		return state;
	}
	public boolean isScheduleOpen() {
		return scheduleOpen;
	}
	public boolean isDefaultScene() {
		return defaultScene;
	}

}
