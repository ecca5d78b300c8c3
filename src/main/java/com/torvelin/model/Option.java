package com.torvelin.model;

/**
 * Named option with an id, an index and a count. index can be set but not read here.
 */
public class Option {
	private int id;
	private String name;
	private int index;
	private int count;
	public int getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}

}
