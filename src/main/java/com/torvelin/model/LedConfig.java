/*
 * Holds one LED theme's settings with no logic. solidColor and color are separate fields, and
 * nothing requires color to be set when solidColor is true.
 */
package com.torvelin.model;

/**
 * LED configuration listed by LedSpinnerAdapter through getName. effect and timeSpan can be set
 * but not read here.
 */
public class LedConfig {
	private int id;
	private String name;
	private boolean solidColor;
	private String color;
	/**
	 * Null until setEffect, not LedEffect.Init.
	 */
	private LedEffect effect;
	private TimeSpan timeSpan;
	/**
	 * False by default; nothing here keeps a single config as the default when several exist.
	 */
	private boolean defaultTheme;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSolidColor(boolean solidColor) {
		this.solidColor = solidColor;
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
	public void setColor(String color) {
		this.color = color;
	}
	public void setDefaultTheme(boolean defaultTheme) {
		this.defaultTheme = defaultTheme;
	}
	public boolean isSolidColor() {
		return solidColor;
	}
	public String getColor() {
		return color;
	}
	public boolean isDefaultTheme() {
		return defaultTheme;
	}
	
}
