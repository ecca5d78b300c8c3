/*
 * Feeds a Spinner with LedConfig names: getView builds the row shown in the closed spinner, and
 * getDropDownView builds each popup row, highlighting the row at the spinner's selected position.
 * Dropdown rows keep their inflated background as a tag so it can be put back when a recycled row
 * is no longer the selection. Each dropdown row also gets a LedTouchListener that repaints its
 * sibling rows on touch. Every element of items must be a LedConfig or the casts fail.
 */
package com.torvelin.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.model.LedConfig;

import java.util.List;

public class LedSpinnerAdapter implements SpinnerAdapter {
	Context context;
    List items; 
    LayoutInflater inflater;
    /**
     * Read in getDropDownView to learn which position to highlight.
     */
    Spinner spinner;
   
 
    public LedSpinnerAdapter(Context context, List items,Spinner sp) {
    	
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        spinner=sp;
    }
 
    @Override
    public int getCount() {
        return items.size();
    }
 
    @Override
    public Object getItem(int i) {
        return items.get(i);
    }
 
    @Override
    public long getItemId(int i) {
        return 0;
    }
    
    @Override
    public boolean hasStableIds() {
        return false;
    }
 
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v= view;
        if(v==null)
        v = inflater.inflate(R.layout.spinner_led_item, null);  
        
        TextView top = (TextView) v.findViewById(R.id.cardname);  
        //将源列表的文本，依次显示在标签  
        if(i>items.size()) top.setText("");
        else top.setText(((LedConfig)items.get(i)).getName());  
 
        return v;
    }
 
    @Override
    public int getItemViewType(int i) {
        return 0;
    }
 
    @Override
    public int getViewTypeCount() {
    	
        return 1;
    }
 
    @Override
    public boolean isEmpty() {
        return false;
    }
 
    @Override
    public void registerDataSetObserver(DataSetObserver arg0) {
    	
    }
 
    @Override
    public void unregisterDataSetObserver(DataSetObserver arg0) {
         
    }
 
    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
    	View v= view;
        if(v==null) {
        v = inflater.inflate(R.layout.spinner_led_dropdown_item, null);  
        // Stored only when the row is first inflated, before any background change, so the tag
        // holds the layout's own background; R.id.cardname works as the key because setTag(int,
        // Object) needs an app resource id.
        v.setTag(R.id.cardname, v.getBackground());
        }
 
        TextView top = (TextView) v.findViewById(R.id.cardname);  
        //将源列表的文本，依次显示在标签  
        top.setText(((LedConfig)items.get(i)).getName());  
        
        //触摸时复位其他项的背景，并高亮当前项
        v.setOnTouchListener(new LedTouchListener(this, viewGroup));
        
        // Rows that are not selected get back their inflated background. LedTouchListener resets all
        // sibling rows when one is touched.
        if(i==spinner.getSelectedItemPosition()){
        	// Set on every bind, not only on touch, so a recycled row that showed another position
        	// is repainted to match the current selection.
        	v.setBackgroundResource(R.drawable.i_spinner_item_led_select);
        } else {
        	v.setBackgroundDrawable((Drawable) v.getTag(R.id.cardname));
        }
        return v;
    } 
    
}
