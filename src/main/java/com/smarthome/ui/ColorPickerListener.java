/*
 * Callbacks for a colour picker: one reports a selected colour value, the others report confirm
 * and cancel.
 */
package com.smarthome.ui;

public abstract interface ColorPickerListener {
	public abstract void onCancel();

	public abstract void onColorSelected(int color);

	public abstract void onConfirm();
}
