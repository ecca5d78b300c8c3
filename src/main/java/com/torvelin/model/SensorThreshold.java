package com.torvelin.model;

/**
 * Low and high bounds for one sensor, stored as given. Nothing here keeps low at or below high.
 */
public class SensorThreshold {
	private int mode;
	private int sensorId;
	private int index;
	private double low;
	private double high;
	public int getMode() {
		return mode;
	}
	public void setLow(double low) {
		this.low = low;
	}
	public void setSensorId(int sensorId) {
		this.sensorId = sensorId;
	}
	public double getLow() {
		return low;
	}
	public void setHigh(double high) {
		this.high = high;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public double getHigh() {
		return high;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}


}
