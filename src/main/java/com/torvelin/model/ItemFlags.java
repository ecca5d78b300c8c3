package com.torvelin.model;

/**
 * Item flags, all false by default, and ints that start at 0. Only visible, selected and pinned
 * can be read back; id, count, sortIndex, editable and locked are write-only here.
 */
public class ItemFlags {
	private boolean selected;
	private boolean editable;
	private boolean locked;
	private boolean visible;
	private boolean pinned;
	private int id;
	private int count;
	private int sortIndex;
	public void setId(int id) {
		this.id = id;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public boolean isVisible() {
		return visible;
	}
	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	public boolean isPinned() {
		return pinned;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}
}
