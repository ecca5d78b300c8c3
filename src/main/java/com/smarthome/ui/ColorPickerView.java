/*
 * Hosts a colour picker. The constructor inflates a layout into this LinearLayout and adds a
 * ColorPickerInnerView to its container. It passes that inner view a reference to this view and
 * the given size. The initial colour and the listener are held here and can be read or replaced
 * through the getm/setm accessors.
 */
package com.smarthome.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.linxee.smarthome.R;

public class ColorPickerView extends LinearLayout 
{
	private final boolean enabled = true;
	ColorPickerListener listener;
	int initialColor;
	Context context;
	private final String tag = "ColorPicker";
	private LinearLayout container;

	public ColorPickerView(Context context, int initialColor,
			ColorPickerListener listener, int height, int width) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.initialColor = initialColor;
		((LayoutInflater) context
				.getSystemService("layout_inflater")).inflate(
						R.layout.l_view_color_new, this);
		// The layout must be inflated into this view first, or findViewById finds no container.
		// The inner view takes width before height, the reverse of this constructor's parameter
		// order.
		this.container = ((LinearLayout) findViewById(R.id.id_lay));
		this.container.addView(new ColorPickerInnerView(this, context, width, height));
	}

	public int getmInitialColor() {
		return this.initialColor;
	}

	public ColorPickerListener getmListener() {
		return this.listener;
	}

	public void setmInitialColor(int initialColor) {
		this.initialColor = initialColor;
	}

	public void setmListener(ColorPickerListener listener) {
		this.listener = listener;
	}
}
