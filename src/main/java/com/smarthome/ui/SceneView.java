package com.smarthome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linxee.smarthome.R;

/**
 * Scene tile. defStyle is its width in pixels, and the height follows from it.
 */
public class SceneView extends LinearLayout {
	private LinearLayout fatherView;
    private TextView nameView;

    public SceneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_scene, this);
        nameView = (TextView) findViewById(R.id.id_name);
        fatherView = (LinearLayout) findViewById(R.id.id_father);
        
        // The height is 29/34 of the width, using integer division, so a width of 340 gives 290.
        LayoutParams params1 = new LayoutParams(defStyle, defStyle * 29 / 34);
        fatherView.setLayoutParams(params1);
    }

    public void setName(String name) {
        nameView.setText(name);
    }
    
    public void setAllBackgroundResource(int res) {
        fatherView.setBackgroundResource(res);
    }
}
