package com.torvelin.model;

/**
 * Named area with an id. selected can be set but not read here.
 */
public class Area {
	private int id;
	private String name;
	private boolean selected;
	public int getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
}
