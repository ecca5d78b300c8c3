/*
 * A full-width schedule row 80 dp tall, inflated from R.layout.l_item_set_device_schedule, with
 * on-time, off-time and schedule texts and an on/off toggle. The text setters take ready-made
 * strings. The toggle can be read, set, or fetched directly so callers can attach their own
 * listener.
 */
package com.smarthome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.linxee.smarthome.R;
import com.torvelin.util.DisplayUtil;

public class ScheduleItemView extends RelativeLayout {

	private ToggleButton toggleButton;
	private TextView onTimeView;
	private TextView offTimeView;
	private TextView scheduleView;
	
	public ScheduleItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.l_item_set_device_schedule, this);
		onTimeView = (TextView) findViewById(R.id.id_textView_ontime);
		offTimeView= (TextView) findViewById(R.id.id_textView_offtime);
		scheduleView= (TextView) findViewById(R.id.id_textView_schedule);
		toggleButton = (ToggleButton) findViewById(R.id.id_togglebtn_onoff);
		setBackgroundResource(R.drawable.i_setmenu_selector);
		
		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 80)));
	}
	
	public void setTextViewOnTime(String time) {
		onTimeView.setText(time);
	}
	
	public void setTextViewOffTime(String time) {
		offTimeView.setText(time);
	}
	
	public void setTextViewScheduleWeek(String time) {
		scheduleView.setText(time);
	}
	
	/**
	 * Hands out the live ToggleButton, so a listener a caller attaches also fires when
	 * setToggleButtonCheck changes the state.
	 */
	public ToggleButton getToggleButton() {
		return toggleButton;
	}
	
	/**
	 * Unboxes isChecked, so null throws a NullPointerException.
	 */
	public void setToggleButtonCheck(Boolean isChecked) {
		toggleButton.setChecked(isChecked);
	}
	
	public Boolean getToggleButtonCheck() {
		return toggleButton.isChecked();
	}
}
