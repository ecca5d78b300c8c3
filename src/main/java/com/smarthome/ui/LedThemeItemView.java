/*
 * A full-width row 70 dp tall, inflated from R.layout.l_item_set_led_theme, that shows a theme
 * name and a radio button. Callers set and read both the name and the checked state through its
 * methods.
 */
package com.smarthome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.util.DisplayUtil;

public class LedThemeItemView extends RelativeLayout {
	
	private TextView nameView;
	private RadioButton radioButton;
	
	public LedThemeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.l_item_set_led_theme, this);
		nameView = (TextView) findViewById(R.id.id_textView_name);
		radioButton = (RadioButton) findViewById(R.id.id_radioBtn_check);
		setBackgroundResource(R.drawable.i_setmenu_selector);
		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 70.0f)));
	}
	
	public void setViewTextName(String name) {
		nameView.setText(name);
	}
	
	/**
	 * Reads the text back from the TextView itself, so it returns whatever is currently displayed.
	 */
	public String getViewText() {
		return nameView.getText().toString();
	}
	
	/**
	 * Returns the live checked state boxed as a Boolean, never null.
	 */
	public Boolean getRadioButtonCheck() {
		return radioButton.isChecked();
	}
	
	/**
	 * Unboxes ischeck, so passing null throws a NullPointerException.
	 */
	public void setRadioButtonCheck(Boolean ischeck) {
		radioButton.setChecked(ischeck);
	}
}
