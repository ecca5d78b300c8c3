package com.torvelin.model;

/**
 * A solid colour of the LED themes, with an id. liked can be set but not read here.
 */
public class Area {
	private int id;
	private String color;
	private boolean liked;
	public int getId() {
		return id;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setLiked(boolean liked) {
		this.liked = liked;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getColor() {
		return color;
	}
}
