/*
 * A device tile inflated from R.layout.uc_scene_device with an icon, a name and a background
 * layout, plus a selected flag that the caller keeps. The flag and the visuals are independent.
 * setSelect only stores the value, so callers must change the look themselves through
 * setSelectBackgroundResource.
 */
package com.smarthome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linxee.smarthome.R;

public class SceneDeviceItemView extends LinearLayout {

	private ImageView iconView;
	private TextView nameView;
	private LinearLayout backgroundView;
	
	/**
	 * Boxed, so setSelect(null) is stored and getSelect then returns null.
	 */
	private Boolean selected = false;

	public SceneDeviceItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.uc_scene_device, this);
        iconView = (ImageView) findViewById(R.id.id_icon);
        nameView = (TextView) findViewById(R.id.id_name);
        backgroundView = (LinearLayout) findViewById(R.id.id_bg);
        
        // Only backgroundView gets this fixed size, e.g. a defStyle of 170 gives 170 x 145.
        LayoutParams params1 = new LayoutParams(defStyle, defStyle * 29 / 34);
        backgroundView.setLayoutParams(params1);
        
	}
	public void setSelectBackgroundResource(int res){
		backgroundView.setBackgroundResource(res);
	}
	
	public void setIconBackgroundResource(int res){
		iconView.setBackgroundResource(res);
	}
	
	public ImageView getImage(){
		return iconView;
	}
	
	public String getName(){
		return nameView.getText().toString();
	}
	
	public Boolean getSelect(){
		return selected;
	}
	
	public void setName(String name){
		nameView.setText(name);
	}
	
	public void setSelect(Boolean selected){
		this.selected = selected;
	}
}
