package com.torvelin.model;

/**
 * A scene schedule: a schedule of one scene and whether it is open. id and sceneId can be set but
 * not read here.
 */
public class DeviceStatus {
	private int id;
	private int scheduleId;
	private int sceneId;
	private boolean scheduleOpen;
	public int getScheduleId() {
		return scheduleId;
	}
	public void setScheduleOpen(boolean scheduleOpen) {
		this.scheduleOpen = scheduleOpen;
	}
	public void setId(int id) {
		this.id = id;
	}
	public boolean isScheduleOpen() {
		return scheduleOpen;
	}
	public void setScheduleId(int scheduleId) {
		this.scheduleId = scheduleId;
	}
	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}
}
