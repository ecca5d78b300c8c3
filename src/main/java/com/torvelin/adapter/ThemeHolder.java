/*
 * Caches a theme row's name text and radio button and carries the row's per-bind state: the
 * LedConfig shown and whether the row is drawn as checked. ThemeAdapter resets both on each bind,
 * because the holder moves with the recycled view.
 */
package com.torvelin.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

import com.torvelin.model.LedConfig;

public class ThemeHolder
{
	public TextView nameView;
	public RadioButton radioButton;
	private Boolean checked = false;
	private LedConfig theme;

	public LedConfig getTheme() {
		return theme;
	}

	public void setTheme(LedConfig theme) {
		this.theme = theme;
	}

	public void setChecked(Boolean checked) {
		this.checked = checked;
	}

	public Boolean isChecked() {
		return checked;
	}
}
