package com.torvelin.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable device record. The Date and enum fields serialize with it.
 */
public class Device implements Serializable{
	private int id;
	private String name;
	private String serial;
	private String remark;
	private String label;
	private int roomId;
	private DeviceKind kind;
	private int groupId;
	private int mode;
	private double minValue;
	private double maxValue;
	private double targetValue;
	private double currentValue;
	private double threshold;
	private	boolean enabled;
	private boolean locked;
	private boolean online;
	/**
	 * state starts as UnKnow until one is set.
	 */
	private DeviceState state=DeviceState.UnKnow;
	/**
	 * lastUpdate starts at epoch time 0, which is earlier than any real update time. createTime is
	 * the moment the object is built.
	 */
	private Date lastUpdate=new Date(0);
	private Date createTime=new Date();
	public String getRemark() {
		// Returns "" for a null or whitespace-only remark. Any other remark is returned untrimmed.
		return (remark!=null && remark.trim().length()>0)?remark:"";
	}
	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setState(DeviceState state) {
		this.state = state;
	}
	public void setKind(DeviceKind kind) {
		this.kind = kind;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public int getId() {
		return id;
	}
	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOnline(boolean online) {
		this.online = online;
	}
	public String getName() {
		return name;
	}
	public void setTargetValue(double targetValue) {
		this.targetValue = targetValue;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public DeviceKind getKind() {
		return kind;
	}
	public void setCurrentValue(double currentValue) {
		this.currentValue = currentValue;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public int getMode() {
		return mode;
	}
	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}
	public double getMinValue() {
		return minValue;
	}
	public double getMaxValue() {
		return maxValue;
	}
	public double getTargetValue() {
		return targetValue;
	}
	public double getCurrentValue() {
		return currentValue;
	}
	public DeviceState getState() {
		return state;
	}
	public boolean isOnline() {
		return online;
	}
	public boolean isLocked() {
		return locked;
	}
}
