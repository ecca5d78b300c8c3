/*
 * Room row data; SingleSelectRoomAdapter shows getName and compares getId with its selected id to
 * decide which row is checked.
 */
package com.torvelin.model;

public class Room {
	private int id;
	private String name;
	private boolean checked;
	public int getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public boolean isChecked() {
		return checked;
	}


}
