package com.torvelin.model;

/**
 * An IR command of an appliance, with its id, name and action. applianceId can be set but not read
 * here.
 */
public class Option {
	private int id;
	private String name;
	private int applianceId;
	private int actionId;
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
	public void setApplianceId(int applianceId) {
		this.applianceId = applianceId;
	}
	public int getActionId() {
		return actionId;
	}
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
