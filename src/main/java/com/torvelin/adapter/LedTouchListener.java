/*
 * On touch of a dropdown row, resets every child of the popup's ViewGroup to the normal background
 * and then highlights the touched row. Returning false leaves the event unconsumed, so normal
 * click handling still runs.
 */
package com.torvelin.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.linxee.smarthome.R;

class LedTouchListener implements View.OnTouchListener {
	final LedSpinnerAdapter adapter;
	private final ViewGroup parentGroup;
	
	LedTouchListener(LedSpinnerAdapter adapter,ViewGroup viewGroup){
		this.adapter=adapter;
		this.parentGroup=viewGroup;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {		
		for(int i=0;i<this.parentGroup.getChildCount(); i++){
			this.parentGroup.getChildAt(i).setBackgroundResource(R.drawable.i_bg_item_led_normal);
		}
		v.setBackgroundResource(R.drawable.i_spinner_item_led_select);
		return false;
	}

}
