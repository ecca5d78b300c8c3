/*
 * Builds a list row, inflated from a layout and bound to one DeviceInfo record, with a name label
 * and an image button whose background shows whether the record is frozen. Taps and long presses
 * on the whole row and taps on the button go to small listener classes. Those read this view's
 * package-private fields and pass the record to whichever callback has been set. An unset callback
 * makes the gesture do nothing, except that a long press is still consumed.
 */
package com.smarthome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.callback2.ResponseListener;
import com.torvelin.callback2.StatusListener;
import com.torvelin.callback2.TaskListener;
import com.torvelin.model.DeviceInfo;

public class UserItemView extends LinearLayout{	
	private LinearLayout fatherLayout;
	private TextView nameView;
	private ImageButton button;
	/**
	 * The record every callback receives; the listener classes read this field directly.
	 */
	DeviceInfo user;
	TaskListener userTextClickListener;
	ResponseListener userTextLongClickListener;
	StatusListener userImgClickListener;
	
	/**
	 * user must be non-null, because its frozen flag sets the button background during
	 * construction; the name label stays empty until setUserName is called.
	 */
	public UserItemView(Context context,AttributeSet attrs,DeviceInfo user) {
		super(context,attrs);
		this.user=user;
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_user,this);
		
		fatherLayout=(LinearLayout)findViewById(R.id.id_father);
		fatherLayout.setOnClickListener(new UserClickListener(this));
		fatherLayout.setOnLongClickListener(new UserLongClickListener(this));
	                 		
		nameView=(TextView)findViewById(R.id.id_username);
		button=(ImageButton)findViewById(R.id.id_button);
		button.setOnClickListener(new UserImageClickListener(this));
		setImgBackground(this.user.isFrozen());
	}
	
	/**
	 * true picks the frozen selector and false the unfrozen one; the view does not follow later
	 * changes to the record, so call this again after the state changes.
	 */
	public void setImgBackground(boolean bool){
	  if(bool) button.setBackgroundResource(R.drawable.i_button_freeze_yes_selector);
	  else button.setBackgroundResource(R.drawable.i_button_freeze_no_selector);
	}
	
	public void setUserImgClickListener(StatusListener userListener){
	   this.userImgClickListener=userListener;	
	}
	
	public void setUserName(String name){
		nameView.setText(name);
	}
	
	/**
	 * Callbacks can be set or replaced at any time, because the listeners read these fields at the
	 * moment of each gesture.
	 */
	public void setUserTextClickListener(TaskListener userListener){
	   this.userTextClickListener=userListener;	
	}
	
	public void setUserTextLongClickListener(ResponseListener userListener){
	   this.userTextLongClickListener=userListener;	
	}	
}
