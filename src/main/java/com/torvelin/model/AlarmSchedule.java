package com.torvelin.model;

import java.util.Date;

/**
 * Alarm schedule with a date range, one flag per weekday and options. Both dates stay null until
 * set, and nothing checks that endDate follows startDate. priority and vibrate can be set but not
 * read here.
 */
public class AlarmSchedule {
	private int id;
	private int priority;
	private Date startDate;
	private Date endDate;
	private boolean enabled;
	/**
	 * Each weekday is a separate flag, all false by default. A new schedule therefore has no day
	 * selected.
	 */
	private boolean monday;
	private boolean tuesday;
	private boolean wednesday;
	private boolean thursday;
	private boolean friday;
	private boolean saturday;
	private boolean sunday;
	private boolean repeat;
	private boolean silent;
	private boolean vibrate;
	public int getId() {
		return id;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public void setId(int id) {
		this.id = id;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public void setMonday(boolean monday) {
		this.monday = monday;
	}
	public void setTuesday(boolean tuesday) {
		this.tuesday = tuesday;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setWednesday(boolean wednesday) {
		this.wednesday = wednesday;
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
	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}
	public boolean isFriday() {
		return friday;
	}
	public void setSilent(boolean silent) {
		this.silent = silent;
	}
	public boolean isSaturday() {
		return saturday;
	}
	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}
	public boolean isSunday() {
		return sunday;
	}
	public boolean isRepeat() {
		return repeat;
	}
	public boolean isSilent() {
		return silent;
	}

}
