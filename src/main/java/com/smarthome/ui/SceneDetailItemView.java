/*
 * A full-width row 70 dp tall, inflated from R.layout.l_item_set_scene_device, showing a name and
 * a detail line. Each line has a setter and a getter that reads back the displayed text.
 */
package com.smarthome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.util.DisplayUtil;

public class SceneDetailItemView extends RelativeLayout {

	private TextView nameView;
	private TextView detailView;
	
	public SceneDetailItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.l_item_set_scene_device, this);
		nameView = (TextView) findViewById(R.id.id_textView_name);
	    detailView = (TextView) findViewById(R.id.id_textView_detail);
		setBackgroundResource(R.drawable.i_setmenu_selector);
		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 70.0f)));
	}
	
	public void setName(String name) {
		nameView.setText(name);
	}
	
	/**
	 * Reads the TextView rather than a stored field, so it returns exactly what is shown,
	 * converted to a String.
	 */
	public String getName() {
		return nameView.getText().toString();
	}
	
	public void setDetail(String detail) {
		detailView.setText(detail);
	}
	
	/**
	 * Returns the current detail text, an empty String if none has been set.
	 */
	public String getDetail() {
		return detailView.getText().toString();
	}

}
