/*
 * Moves the single selection to the clicked row. It unchecks the radio button of the previous row,
 * which it finds in the host dialog by the view id that getView set to the row's position. It then
 * checks the clicked row's radio button and stores that position and the room's id and name on the
 * adapter.
 */
package com.torvelin.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.torvelin.model.Room;

class RoomClickListener implements View.OnClickListener{
	final SingleSelectRoomAdapter adapter;
	RoomClickListener(SingleSelectRoomAdapter adapter){
		this.adapter=adapter;
	}
	@Override
	public void onClick(View v) {
		RelativeLayout r;
		if (adapter.selectedPosition!=-1){
			r=(RelativeLayout)adapter.host.findViewById(adapter.selectedPosition);
			if(r!=null){
			if (r.getChildCount()>=2)
				((RadioButton)r.getChildAt(1)).setChecked(false);
			}
		}
		r=(RelativeLayout)v;		
		if (r.getChildCount()>=2)
			((RadioButton)((RelativeLayout) v).getChildAt(1)).setChecked(true);
		adapter.selectedPosition=v.getId();			
		adapter.selectedId=((Room)adapter.items.get(adapter.selectedPosition)).getId();
		adapter.selectedName=((Room)adapter.items.get(adapter.selectedPosition)).getName();
	}
	
}
