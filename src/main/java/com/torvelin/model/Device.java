/*
 * Serializable record of one device: identity (id, name, mac, endpoint), location (floor and
 * room), kind, a numeric range with its readings, and status flags. Setters store values as given.
 * Nothing keeps targetValue or currentValue inside minValue..maxValue, or checks minValue against
 * maxValue.
 */
package com.torvelin.model;

import java.io.Serializable;
import java.util.Date;

public class Device implements Serializable{
	private int id;
	private String name;
	private String mac;
	private String iconPath;
	private String vir;
	private int endPoint;
	/**
	 * Null until setKind, so getKind may return null.
	 */
	private DeviceKind kind;
	private int floorNo;
	private int roomId;
	/**
	 * Range and readings are 0.0 until set; no unit or scale is applied here.
	 */
	private double minValue;
	private double maxValue;
	private double targetValue;
	private double currentValue;
	private double threshold;
	private	boolean registered;
	private boolean lowBattery;
	private boolean scheduleRunning;
	/**
	 * Starts at UnKnow, so getState is non-null for a new device until setState(null) is called.
	 */
	private DeviceState state=DeviceState.UnKnow;
	/**
	 * Starts at epoch time 0, not null.
	 */
	private Date lastUpdate=new Date(0);
	/**
	 * Captured when the object is constructed; Java deserialization restores this field from the
	 * stream instead of running the initializer.
	 */
	private Date createTime=new Date();
	public String getIconPath() {
		// Returns "" for a null or whitespace-only iconPath. Any other iconPath is returned untrimmed.
		return (iconPath!=null && iconPath.trim().length()>0)?iconPath:"";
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
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	public void setRegistered(boolean registered) {
		this.registered = registered;
	}
	public int getId() {
		return id;
	}
	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}
	public void setEndPoint(int endPoint) {
		this.endPoint = endPoint;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setScheduleRunning(boolean scheduleRunning) {
		this.scheduleRunning = scheduleRunning;
	}
	public String getName() {
		return name;
	}
	public void setTargetValue(double targetValue) {
		this.targetValue = targetValue;
	}
	public void setFloorNo(int floorNo) {
		this.floorNo = floorNo;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	
	public void setLowBattery(boolean lowBattery) {
		this.lowBattery = lowBattery;
	}
	
	public DeviceKind getKind() {
		return kind;
	}
	public void setCurrentValue(double currentValue) {
		this.currentValue = currentValue;
	}
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
	public void setVir(String vir) {
		this.vir = vir;
	}
	public int getRoomId() {
		return roomId;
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
	public boolean isScheduleRunning() {
		return scheduleRunning;
	}
	public boolean isLowBattery() {
		return lowBattery;
	}
}
