package com.torvelin.model;

/**
 * kind is a plain int, not a DeviceKind. Only label, location and description can be read back
 * here; id, name, kind, order and level are write-only.
 */
public class DeviceDetail {
	private int id;
	private int kind;
	private String name, label,location, description;
	private int order;
	private int level;
	public String getLabel() {
		return label;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDescription() {
		return description;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	public String getLocation() {
		return location;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setLocation(String location) {
		this.location = location;
	}
}
