/*
 * Inflates view_shidu into this LinearLayout and sizes the inner panel from the width given to the
 * constructor. The show methods swap the panel background and the icon background for fault, low
 * and normal states. setShidu picks a status icon and splits the value into digit images. Values
 * outside 0 to 100 are ignored, so the previous digits and icon stay on screen.
 */
package com.smarthome.ui;

import java.util.Locale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linxee.smarthome.R;

/**
 * Tile that shows a reading from 0 to 100 as digit images (hundreds, tens, ones, one decimal) with
 * a status icon.
 */
public class ShiduView extends LinearLayout{
	private TextView nameView;
	
	private LinearLayout panel;
	private ImageView hundredsView;
	private ImageView tensView;
	private ImageView onesView;
	private ImageView decimalView;
	private ImageView iconView;
	
	
	public ShiduView(Context context, AttributeSet attrs, int width) {
		super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
        		(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_shidu, this);
        nameView = (TextView)findViewById(R.id.id_name);
        panel = (LinearLayout)findViewById(R.id.id_father);
        hundredsView = (ImageView)findViewById(R.id.id_baiwei);
        tensView = (ImageView)findViewById(R.id.id_shiwei);
        onesView = (ImageView)findViewById(R.id.id_gewei);
        decimalView = (ImageView)findViewById(R.id.id_xiaowei);
        iconView = (ImageView)findViewById(R.id.id_icon);
        // Height is width*29/34 in integer arithmetic. A width of 340 gives 290, and a width of
        // 200 gives 170 because 5800/34 is 170.58, rounded down.
        panel.setLayoutParams(new LayoutParams(width, width*29/34));
	}

	/**
	 * Sets the fault panel background (the i_bg_wendu_fault drawable, also used by
	 * TemperatureView) and makes the tens, ones, decimal and icon backgrounds transparent. It does
	 * not touch the hundreds view or any image resource.
	 */
	public void showFault() {
		panel.setBackgroundResource(R.drawable.i_bg_wendu_fault);
		tensView.setBackgroundResource(R.drawable.i_trans);
		onesView.setBackgroundResource(R.drawable.i_trans);
		decimalView.setBackgroundResource(R.drawable.i_trans);
		iconView.setBackgroundResource(R.drawable.i_trans);
	}
	
	/**
	 * Changes only the panel and icon backgrounds. Digit images from setShidu are kept.
	 */
	public void showLow() {
		panel.setBackgroundResource(R.drawable.i_bg_shidu_low);
		iconView.setBackgroundResource(R.drawable.i_icon_baifen);
	}
	
	public void showNormal() {
		panel.setBackgroundResource(R.drawable.i_bg_shidu_normal);
		iconView.setBackgroundResource(R.drawable.i_icon_baifen);
	}
	
	/**
	 * Replaces only the inner panel's background, overriding whatever showLow, showNormal or
	 * showFault set there.
	 */
	public void setAllBackgroundResource(int resId) {
		panel.setBackgroundResource(resId);
	}
	
	public void setName(String name) {
		nameView.setText(name);
	}
	
	public void setShidu(double value) {
		// The check runs before any view changes, so a rejected value leaves the display exactly
		// as it was. Both 0 and 100 are accepted.
		if (value > 100 || value < 0) {
			return;
		}
		
		// The bounds are strict. Both 60 and 30 get the shushi icon, 60.1 gets chaoshi, and 29.9
		// gets ganzao.
		if (value > 60) {
			iconView.setImageResource(R.drawable.i_icon_chaoshi);
		} else if (value < 30){
			iconView.setImageResource(R.drawable.i_icon_ganzao);
		} else {
			iconView.setImageResource(R.drawable.i_icon_shushi);
		}
		
		// Rounds to one decimal before splitting, so 45.67 becomes "45.7", giving tens 4, ones 5
		// and decimal 7, and 100 gives hundreds 1. Formatting uses Locale.US so the separator is
		// always '.'.
		String temps[] = String.format(Locale.US, "%.1f", value).split("\\.");
		// hundreds is 1 only when the rounded integer part is 100. For example, 99.96 formats as
		// "100.0", giving hundreds 1, tens 0, ones 0 and decimal 0. The range check uses the
		// unrounded value, so this still passes.
		int hundreds = Integer.parseInt(temps[0])/100;
		int tens = Integer.parseInt(temps[0])/10%10;
		int ones = Integer.parseInt(temps[0])%10;
		int decimal = Integer.parseInt(temps[1]);
		
		// Any reading below 100 leaves the hundreds slot transparent.
		hundredsView.setImageResource(hundreds == 1 ? R.drawable.i_icon_big_1 : R.drawable.i_trans);
		switch (tens) {
		case 0:
			// A zero tens digit below 100 shows a transparent image so there is no leading zero;
			// 7.5 shows as "7.5".
			tensView.setImageResource(hundreds == 1 ? R.drawable.i_icon_big_0 : R.drawable.i_trans);
			break;
		case 1:
			tensView.setImageResource(R.drawable.i_icon_big_1);
			break;
		case 2:
			tensView.setImageResource(R.drawable.i_icon_big_2);
			break;
		case 3:
			tensView.setImageResource(R.drawable.i_icon_big_3);
			break;
		case 4:
			tensView.setImageResource(R.drawable.i_icon_big_4);
			break;
		case 5:
			tensView.setImageResource(R.drawable.i_icon_big_5);
			break;
		case 6:
			tensView.setImageResource(R.drawable.i_icon_big_6);
			break;
		case 7:
			tensView.setImageResource(R.drawable.i_icon_big_7);
			break;
		case 8:
			tensView.setImageResource(R.drawable.i_icon_big_8);
			break;
		case 9:
			tensView.setImageResource(R.drawable.i_icon_big_9);
			break;
		}
		
		// The ones digit is always drawn, including 0, so 0.4 shows as "0.4" with the tens slot
		// blank.
		switch (ones) {
		case 0:
			onesView.setImageResource(R.drawable.i_icon_big_0);
			break;
		case 1:
			onesView.setImageResource(R.drawable.i_icon_big_1);
			break;
		case 2:
			onesView.setImageResource(R.drawable.i_icon_big_2);
			break;
		case 3:
			onesView.setImageResource(R.drawable.i_icon_big_3);
			break;
		case 4:
			onesView.setImageResource(R.drawable.i_icon_big_4);
			break;
		case 5:
			onesView.setImageResource(R.drawable.i_icon_big_5);
			break;
		case 6:
			onesView.setImageResource(R.drawable.i_icon_big_6);
			break;
		case 7:
			onesView.setImageResource(R.drawable.i_icon_big_7);
			break;
		case 8:
			onesView.setImageResource(R.drawable.i_icon_big_8);
			break;
		case 9:
			onesView.setImageResource(R.drawable.i_icon_big_9);
			break;
		}
		
		// The %.1f format leaves exactly one fractional digit, so decimal is always 0 through 9
		// and one of these cases always matches.
		switch (decimal) {
		case 0:
			decimalView.setImageResource(R.drawable.i_icon_small_0);
			break;
		case 1:
			decimalView.setImageResource(R.drawable.i_icon_small_1);
			break;
		case 2:
			decimalView.setImageResource(R.drawable.i_icon_small_2);
			break;					
		case 3:
			decimalView.setImageResource(R.drawable.i_icon_small_3);
			break;					
		case 4:
			decimalView.setImageResource(R.drawable.i_icon_small_4);
			break;					
		case 5:
			decimalView.setImageResource(R.drawable.i_icon_small_5);
			break;					
		case 6:
			decimalView.setImageResource(R.drawable.i_icon_small_6);
			break;					
		case 7:
			decimalView.setImageResource(R.drawable.i_icon_small_7);
			break;					
		case 8:
			decimalView.setImageResource(R.drawable.i_icon_small_8);
			break;					
		case 9:
			decimalView.setImageResource(R.drawable.i_icon_small_9);
			break;					
		}
	}
}
