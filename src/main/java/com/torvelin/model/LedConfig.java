package com.torvelin.model;

/**
 * LED configuration listed by LedSpinnerAdapter through getName. effect and timeSpan can be set
 * but not read here. loop is stored separately from the looping part of the effect.
 */
public class LedConfig {
	private int id;
	private String name;
	private boolean enabled;
	private String description;
	private LedEffect effect;
	private TimeSpan timeSpan;
	private boolean loop;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public void setEffect(LedEffect effect) {
		this.effect = effect;
	}
	public void setTimeSpan(TimeSpan timeSpan) {
		this.timeSpan = timeSpan;
	}
	public String getName() {
		return name;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setLoop(boolean loop) {
		this.loop = loop;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public String getDescription() {
		return description;
	}
	public boolean isLoop() {
		return loop;
	}
	
}
