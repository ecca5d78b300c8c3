/*
 * Lists DeviceEntry rows, each with a name and a checkbox, and keeps a MultiRoomHolder as the
 * row's tag so recycled rows skip findViewById. A row is checked when any entry in selectedItems
 * has the same id. The adapter only reads that list, and it keeps the caller's list reference, so
 * the caller's changes show on the next bind. Checked and unchecked rows get a different
 * background, check icon and text colour, and every row gets the fixed itemHeight.
 */
package com.torvelin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceEntry;

import java.util.Iterator;
import java.util.List;

public class MultiRoomAdapter extends BaseAdapter {
	
	private List items = null;
	private LayoutInflater inflater = null;
	private  List selectedItems;
    /**
     * Row height in pixels, applied to every row.
     */
    private int itemHeight;
    public  MultiRoomAdapter(Context context,List list,List selectedList, int mItemHeight){
    	items = list;
    	inflater = LayoutInflater.from(context);
    	selectedItems = selectedList;
    	itemHeight = mItemHeight;
    }
	
	@Override
	public int getCount() {
	    return items.size();
	}
	
	@Override
	public Object getItem(int position) {
	    return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
	    return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    MultiRoomHolder holder = null;
	    if (convertView == null) {
	        holder = new MultiRoomHolder();
	        convertView = inflater.inflate(R.layout.l_item_set_select_room, null);	        
	        holder.nameView = (TextView) convertView.findViewById(R.id.id_name);
	        holder.checkBox = (CheckBox) convertView.findViewById(R.id.id_check);
	        convertView.setTag(holder);
	    } else {
	        holder = (MultiRoomHolder) convertView.getTag();
	    }
	    
	    holder.nameView.setText(((DeviceEntry) items.get(position)).getName());
	    // Cleared first because a recycled row keeps the state of the entry it showed before.
	    holder.checkBox.setChecked(false);
	    
	    // Compares by id only; e.g. with selected ids 3 and 7, the row of the entry with id 7 is
	    // checked.
	    for(  Iterator it = selectedItems.iterator(); it.hasNext(); ){
	    	DeviceEntry myDeviceEntry = (DeviceEntry) it.next();
        	if (myDeviceEntry.getId() == ((DeviceEntry)items.get(position)).getId())
        		holder.checkBox.setChecked(true);
        	
        }    
	    
        
	    if (holder.checkBox.isChecked()){
			 convertView.setBackgroundResource(R.drawable.i_bg_item_check);		
			 holder.checkBox.setButtonDrawable(R.drawable.i_set_site_check_yes);
			 holder.nameView.setTextColor(0xffffffff);	  
		}else {
			convertView.setBackgroundResource(R.drawable.i_bg_item_normal);
			holder.checkBox.setButtonDrawable(R.drawable.i_set_site_check_no);
			holder.nameView.setTextColor(Color.rgb(88, 93, 111));
		}
	    holder.setItem((DeviceEntry) items.get(position));	 
	    // Set on each bind because the row was inflated with no parent and so has no list layout
	    // params of its own.
	    AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
	    convertView.setLayoutParams(itemParams);
	    return convertView;
	}	

}
