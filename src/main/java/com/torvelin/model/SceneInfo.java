/*
 * Scene record with an id, a name and a description, each 0 or null until its setter runs.
 */
package com.torvelin.model;

public class SceneInfo {
	private int id;
	private String name;
	private String description;
	public String getName() {
		return name;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDescription(String description) {
		this.description = description;
	}

}
