/*
 * Shows Room rows with radio buttons, and only the row whose room matches selectedId is drawn
 * checked. getView gives each row's content layout its position as view id and attaches a
 * RoomClickListener. That listener reads and writes selectedId, selectedPosition and selectedName
 * directly and finds the previous row through host. The host dialog is used only for that lookup;
 * the separate Context builds the inflater.
 */
package com.torvelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.smarthome.ui.HouseDialog;
import com.torvelin.model.Room;

import java.util.List;

public class SingleSelectRoomAdapter  extends BaseAdapter {
	
	List items = null;
	private LayoutInflater inflater = null;
	/**
	 * Stays empty until a row is clicked, even when defaultid matches a room.
	 */
	String selectedName="";
	int selectedId=-1;
	/**
	 * Set when getView binds the row whose room matches selectedId, or by a click; -1 means no row
	 * is known yet.
	 */
	int selectedPosition=-1;
    HouseDialog host;
    public  SingleSelectRoomAdapter(HouseDialog context,Context mcontext,List list,int defaultid){
    	items = list;
    	inflater = LayoutInflater.from(mcontext);
    	host=context;
    	selectedId=defaultid;
    }
    
    public int getSelectedId(){
    	return selectedId;
    }
    
    public String getSelectedName(){
    	return selectedName;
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
	    SingleRoomHolder2 holder = null;
	    if (convertView == null) {
	        holder = new SingleRoomHolder2();
	        convertView = inflater.inflate(R.layout.l_item_set_singleselect_room, null);	        
	        holder.nameView = (TextView) convertView.findViewById(R.id.id_name);
	        holder.radioButton = (RadioButton) convertView.findViewById(R.id.id_check);
	        holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.id_lay_content);
	        convertView.setTag(holder);
	    } else {
	        holder = (SingleRoomHolder2) convertView.getTag();
	    }
	    	    
	    holder.nameView.setText(((Room) items.get(position)).getName());
	    
	    // Lets RoomClickListener find this row with findViewById; e.g. the row at position 2 gets
	    // id 2, and a click on it reads items.get(2).
	    holder.contentLayout.setId(position);
	    holder.contentLayout.setOnClickListener(new RoomClickListener(this));
	       
	    
	    if (((Room)items.get(position)).getId()==selectedId){
	    	if (holder.contentLayout.getChildCount()>=2)	    	
	    		((RadioButton)holder.contentLayout.getChildAt(1)).setChecked(true);
	    	selectedPosition=position;
	    }
	    else ((RadioButton)holder.contentLayout.getChildAt(1)).setChecked(false);
	      
	    return convertView;
	}	

}
