/*
 * Builds a tile for one Device with a name, an icon, a colour button and a spinner of LedConfig
 * themes. Button clicks go through LedColorClickListener to colorListener, and spinner selections
 * go through LedSpinnerListener to themeListener; both report this view's device. setItem and
 * setItemFrom select a theme by id from the same items list the spinner shows. They use
 * selectCount to decide whether that programmatic selection is reported.
 */
package com.smarthome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.adapter.LedSpinnerAdapter;
import com.torvelin.callback2.ItemInsertListener;
import com.torvelin.callback2.ScenePairListener;
import com.torvelin.model.LedConfig;
import com.torvelin.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class LedView
    extends LinearLayout
{

    private LinearLayout fatherView;
    private TextView nameView;
    private ImageView iconView;
    
    private Spinner spinner;
    private Button colorButton;
    
    public Context context;

    /**
     * Package-private so LedColorClickListener can read it at click time; while it is null, clicks
     * do nothing.
     */
    ItemInsertListener colorListener;
    /**
     * Read by LedSpinnerListener on every selection; while it is null, selections are counted but
     * not reported.
     */
    ScenePairListener themeListener;
    // Selections before this becomes non-zero are not reported to themeListener
    int selectCount = 0;
    
    /**
     * The constructor replaces this with its list, which also backs the spinner adapter, so an
     * index here matches a spinner position.
     */
    private List items = new ArrayList();
    
    /**
     * Passed unchanged to both listeners so they know which device the event concerns.
     */
    com.torvelin.model.Device device;
    

    public LedView(Context context, AttributeSet attrs, int defStyle, List items, com.torvelin.model.Device device)
    {
        super(context, attrs);
        this.context = context;
        
        this.items = items;
        this.device = device;
        
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        inflater.inflate(R.layout.view_led, this);
        
        colorButton = (Button)findViewById(R.id.id_button);
        colorButton.setOnClickListener(new LedColorClickListener(this));
        
        iconView = (ImageView)findViewById(R.id.id_icon);
        nameView = (TextView)findViewById(R.id.id_name);
        fatherView = (LinearLayout)findViewById(R.id.id_father);
        LayoutParams params1 = new LayoutParams(defStyle, defStyle * 29 / 34);
        fatherView.setLayoutParams(params1);
        // The background is decoded at the tile's own width and height rather than at the
        // drawable's full size.
        fatherView.setBackgroundDrawable(BitmapUtil.decodeSampledDrawable(getResources(), R.drawable.i_bg_light_open, params1.width, params1.height));
        
        spinner = (Spinner)findViewById(R.id.spinner1);
        spinner.setAdapter(new LedSpinnerAdapter(context, this.items, spinner));
        spinner.setOnItemSelectedListener(new LedSpinnerListener(this));
    }
    
    public void selectLast() {
    	spinner.setSelection(1000);
    }

    public Button getColorButton() {
		return colorButton;
	}
    public ImageView getImage()
    {
        return iconView;
    }

	public void setAllBackgroundResource(int res) {
		fatherView.setBackgroundResource(res);
	}
	
	public void setButton(String name) {
		colorButton.setText(name);
	}

    public void setColorListener(ItemInsertListener colorListener)
    {
        this.colorListener = colorListener;
    }

    /**
     * Selects the first item whose id equals ledConfig's; for ids [3, 7, 9] and id 7 it selects
     * position 1. Resetting selectCount first means the next selection callback, normally the one
     * this triggers, is not forwarded. If nothing matches, nothing changes.
     */
    public void setItem(LedConfig ledConfig) {
        for(int i = 0; i < items.size(); i++)
        {
            LedConfig item = (LedConfig)items.get(i);
            if(item.getId() == ledConfig.getId()) {
                selectCount = 0;
            	spinner.setSelection(i);
            	break;
            }
        }
    }
    
    /**
     * Same lookup as setItem, but selectCount is 1 again before returning, so a selection callback
     * arriving afterwards is forwarded to themeListener.
     */
    public void setItemFrom(LedConfig ledConfig) {
    	for(int i = 0; i < items.size(); i++)
        {
            LedConfig item = (LedConfig)items.get(i);
            if(item.getId() == ledConfig.getId()) {
            	selectCount = 0;
            	spinner.setSelection(i);
            	System.out.println("------------------cardList.5555");
            	selectCount++;
            	break;
            }
        }
    }

    public void setName(String name)
    {
        nameView.setText(name);
    }

    public void setThemeListener(ScenePairListener themeListener)
    {
        this.themeListener = themeListener;
    }


}
