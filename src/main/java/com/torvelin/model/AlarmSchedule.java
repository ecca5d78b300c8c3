/*
 * Mutable holder with no logic of its own: every setter stores its argument as given and every
 * getter returns the stored value. Fields start at Java defaults, so a new schedule has id 0,
 * every option off and no weekday chosen until setters run. getStartDate and getEndDate return the
 * same Date object that was set, so changing that object later also changes the schedule.
 */
package com.torvelin.model;

import java.util.Date;

/**
 * Alarm schedule with a date range, one flag per weekday and options. Both dates stay null until
 * set, and nothing checks that endDate follows startDate. deviceId and sceneScheduleOpen can be set but not
 * read here.
 */
public class AlarmSchedule {
	/**
	 * Zero until setId; nothing here generates or checks ids.
	 */
	private int id;
	private int deviceId;
	private Date startDate;
	private Date endDate;
	/**
	 * Independent of closeTimeEnabled; the two may be both on, both off or mixed.
	 */
	private boolean openTimeEnabled;
	private boolean closeTimeEnabled;
	/**
	 * Seven separate weekday flags rather than one set; nothing requires at least one of them to
	 * be true, and any combination is stored.
	 */
	private boolean monday;
	private boolean tuesday;
	private boolean wednesday;
	private boolean thursday;
	private boolean friday;
	private boolean saturday;
	private boolean sunday;
	/**
	 * Kept apart from sceneScheduleOpen; setting one never changes the other.
	 */
	private boolean scheduleOpen;
	private boolean sceneScheduleOpen;
	public int getId() {
		return id;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public void setOpenTimeEnabled(boolean openTimeEnabled) {
		this.openTimeEnabled = openTimeEnabled;
	}
	public void setId(int id) {
		this.id = id;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public void setCloseTimeEnabled(boolean closeTimeEnabled) {
		this.closeTimeEnabled = closeTimeEnabled;
	}
	public void setMonday(boolean monday) {
		this.monday = monday;
	}
	public boolean isOpenTimeEnabled() {
		return openTimeEnabled;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setTuesday(boolean tuesday) {
		this.tuesday = tuesday;
	}
	public void setWednesday(boolean wednesday) {
		this.wednesday = wednesday;
	}
	public boolean isCloseTimeEnabled() {
		return closeTimeEnabled;
	}
	public void setThursday(boolean thursday) {
		this.thursday = thursday;
	}
	public boolean isMonday() {
		return monday;
	}
	public void setFriday(boolean friday) {
		this.friday = friday;
	}
	public boolean isTuesday() {
		return tuesday;
	}
	public void setSaturday(boolean saturday) {
		this.saturday = saturday;
	}
	public boolean isWednesday() {
		return wednesday;
	}
	public void setSunday(boolean sunday) {
		this.sunday = sunday;
	}
	public boolean isThursday() {
		return thursday;
	}
	public void setScheduleOpen(boolean scheduleOpen) {
		this.scheduleOpen = scheduleOpen;
	}
	public boolean isFriday() {
		return friday;
	}
	public void setSceneScheduleOpen(boolean sceneScheduleOpen) {
		this.sceneScheduleOpen = sceneScheduleOpen;
	}
	public boolean isSaturday() {
		return saturday;
	}
	public boolean isSunday() {
		return sunday;
	}
	public boolean isScheduleOpen() {
		return scheduleOpen;
	}

}
