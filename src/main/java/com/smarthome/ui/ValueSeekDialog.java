/*
 * Shows a dialog with a slider running from 0 to a given maximum and starting at a given value.
 * Its label shows the value followed by a unit such as "s". ValueSeekListener rewrites the label
 * on each change. getValue reads the slider directly, so it works only after onCreate has created
 * the slider.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.linxee.smarthome.R;

public class ValueSeekDialog extends Dialog{
	TextView valueText;
	private SeekBar seekBar;
	int value=0,maxValue=100;
	String unit="s";
	
    /**
     * Created when the dialog object is built, but it reads valueText and unit only when the
     * slider moves, by which time onCreate has set them.
     */
    private SeekBar.OnSeekBarChangeListener seekListener=new ValueSeekListener(this);

	public ValueSeekDialog(Context context,int maxValue,int value,String unit) {		
		super(context,R.style.DialogAddRoom);
		this.value=value;
		this.maxValue=maxValue;
		this.unit=unit;
	}
	
	public int getValue(){
		return seekBar.getProgress();
	}	
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_dialog_seekbar);		
						
		valueText=(TextView)findViewById(R.id.id_text_value);
		valueText.setText(value+unit);
		
		TextView minValueText=(TextView)findViewById(R.id.id_text_min);
		minValueText.setText("0");
		
		TextView maxValueText=(TextView)findViewById(R.id.id_text_max);
		maxValueText.setText(maxValue+unit);
		
		seekBar=(SeekBar)findViewById(R.id.id_seekbar);
		seekBar.setOnSeekBarChangeListener(seekListener);
		// The maximum is set before the progress, so a start value above the default maximum of
		// 100 is not clipped, e.g. max 300 with value 200 keeps 200.
		seekBar.setMax(maxValue);
		seekBar.setProgress(value);	     	
	}
		
	public String toString(){
		return "MyDialog";
	}	
}
