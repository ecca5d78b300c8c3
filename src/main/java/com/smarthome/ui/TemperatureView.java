/*
 * Inflates view_wendu and sizes the inner panel from the constructor width. The sign area starts
 * with no width. setWendu shows the sign area for negative readings and picks the icon from the
 * signed reading. It then draws the absolute value as tens, ones and decimal images. Values beyond
 * ±99 are ignored, and the show methods swap only backgrounds.
 */
package com.smarthome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import com.linxee.smarthome.R;

public class TemperatureView extends LinearLayout{
	private TextView nameView;
	
	private LinearLayout panel;
	private LinearLayout signLayout;
	private ImageView tensView;
	private ImageView onesView;
	private ImageView decimalView;
	private ImageView iconView;
	
	
	public TemperatureView(Context context, AttributeSet attrs, int width) {
		super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
        		(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_wendu, this);
        nameView = (TextView)findViewById(R.id.id_name);
        panel = (LinearLayout)findViewById(R.id.id_father);
        signLayout = (LinearLayout)findViewById(R.id.id_layout_lingxia);
        tensView = (ImageView)findViewById(R.id.id_shiwei);
        onesView = (ImageView)findViewById(R.id.id_gewei);
        decimalView = (ImageView)findViewById(R.id.id_xiaowei);
        iconView = (ImageView)findViewById(R.id.id_icon);
        // Integer division rounds the height down. A width of 340 gives 290, and 200 gives 170.
        panel.setLayoutParams(new LayoutParams(width, width*29/34));
        // Zero width with weight 0 means the sign area takes no space until a negative reading is
        // set.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
		params.weight=0;
		signLayout.setLayoutParams(params);
	}

	/**
	 * Sets the fault panel background and makes the digit and icon backgrounds transparent. It
	 * leaves the sign area and the image resources unchanged.
	 */
	public void showFault() {
		panel.setBackgroundResource(R.drawable.i_bg_wendu_fault);
		tensView.setBackgroundResource(R.drawable.i_trans);
		onesView.setBackgroundResource(R.drawable.i_trans);
		decimalView.setBackgroundResource(R.drawable.i_trans);
		iconView.setBackgroundResource(R.drawable.i_trans);
	}
	
	/**
	 * Changes only the panel and icon backgrounds. Digits and sign stay as set.
	 */
	public void showLow() {
		panel.setBackgroundResource(R.drawable.i_bg_wendu_low);
		iconView.setBackgroundResource(R.drawable.i_icon_wendu);
	}
	
	public void showNormal() {
		panel.setBackgroundResource(R.drawable.i_bg_wendu_normal);
		iconView.setBackgroundResource(R.drawable.i_icon_wendu);
	}
	
	public void setAllBackgroundResource(int resId) {
		panel.setBackgroundResource(resId);
	}
	
	public void setName(String name) {
		nameView.setText(name);
	}
	
	public void setWendu(double value) {
		// reading keeps the signed value because value is negated below. The icon thresholds
		// therefore use the sign, so -5 picks the diwen icon.
		double reading = value;
		// Rejected values return before any view changes. The limits -99 and 99 themselves are
		// accepted.
		if (value > 99 || value < -99) {
			return;
		} else if (value < 0) {
			// show the minus sign and display the absolute value
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
			// Weight 1 gives the zero-width sign area a share of the row's remaining width, which
			// makes the minus sign visible.
			params.weight=1;
			signLayout.setLayoutParams(params);
			value = -value;
		} else {
			// Resetting to weight 0 hides a minus sign left over from an earlier negative reading.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
			params.weight=0;
			signLayout.setLayoutParams(params);
		}
		// The bounds are strict. Both 25 and 18 get the shushi icon, 25.1 gets gaowen, and 17.9
		// gets diwen.
		if (reading > 25) {
			iconView.setImageResource(R.drawable.i_icon_gaowen);
		} else if (reading < 18){
			iconView.setImageResource(R.drawable.i_icon_diwen);
		} else {
			iconView.setImageResource(R.drawable.i_icon_shushi);
		}
		
		// Rounds to one decimal before splitting, so 23.46 becomes "23.5", giving tens 2, ones 3
		// and decimal 5. Formatting with Locale.US makes '.' the separator for the split.
		String temps[] = String.format(Locale.US, "%.1f", value).split("\\.");
		// There is no hundreds slot, so the integer part is at most 99. For example, 98.97 formats
		// as "99.0", giving tens 9, ones 9 and decimal 0.
		int tens = Integer.parseInt(temps[0])/10;
		int ones = Integer.parseInt(temps[0])%10;
		int decimal = Integer.parseInt(temps[1]);
		
		switch (tens) {
		case 0:
			// A zero tens digit is transparent, so 7.5 shows as "7.5" rather than "07.5". The ones
			// digit is always drawn.
			tensView.setImageResource(R.drawable.i_trans);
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
		
		// The %.1f format leaves exactly one fractional digit, so decimal is always 0 through 9.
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
