package com.torvelin.model;

import java.io.Serializable;

/**
 * Serializable entry shown by MultiRoomAdapter, which compares entries by id only. state defaults
 * to UnKnow. address and channel can be set but not read here.
 */
public class DeviceEntry  implements Serializable{
	private String name;
	private int id;
	private int channel;
	private String address;
	private boolean selected;
	private boolean favorite;
	private DeviceState state=DeviceState.UnKnow;
	public int getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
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
	public void setAddress(String address) {
		this.address = address;
	}
	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public DeviceState getState() {
		return state;
	}
	public boolean isSelected() {
		return selected;
	}
	public boolean isFavorite() {
		return favorite;
	}

}
