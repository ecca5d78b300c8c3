/*
 * Inflates view_switch into this LinearLayout, which has a name label and an inner panel. The
 * panel is sized to the given width and width*29/34 tall. Callers change the tile only through
 * setName and setAllBackgroundResource.
 */
package com.smarthome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linxee.smarthome.R;

public class SwitchView extends LinearLayout{

	private TextView nameView;
	private LinearLayout panel;
	public SwitchView(Context context, AttributeSet attrs, int width) {
		super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
        		(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_switch, this);
        nameView = (TextView)findViewById(R.id.id_name);
        panel = (LinearLayout)findViewById(R.id.id_father);
        // Integer division rounds the height down. A width of 170 gives 145, and 200 gives 170.
        panel.setLayoutParams(new LayoutParams(width,  width*29/34));
	}
	/**
	 * Affects only the inner panel, not this outer LinearLayout.
	 */
	public void setAllBackgroundResource(int resId) {
		panel.setBackgroundResource(resId);
	}
	public void setName(String name) {
		nameView.setText(name);
	}

}
