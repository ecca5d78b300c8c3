/*
 * Toggles a room's selection when its row is tapped. Rows whose item is already checked are
 * refused with a toast. Otherwise the checkbox flips, the room is added to or removed from
 * selectedSites by id, the row is restyled and the count label is updated. Editing stays enabled
 * only while at most one room is selected.
 */
package com.smarthome.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.adapter.SingleRoomHolder2;
import com.torvelin.model.Room;

class SiteSelectListener implements AdapterView.OnItemClickListener {
	final ActivitySetSite activity;
	
	SiteSelectListener(ActivitySetSite activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SingleRoomHolder2 holder = (SingleRoomHolder2)view.getTag();
		if (holder.getItem().isChecked()) { //不可编辑
			Toast.makeText(activity, holder.getItem().getName()+activity.getResources().getString(R.string.st_thesitenoedit), Toast.LENGTH_SHORT).show();
		} else { //可编辑
			holder.checkBox.toggle();
			if (holder.checkBox.isChecked()) { //选中
				// Matching by id rather than by object keeps a room from being added twice when
				// its row item is a different instance.
				Boolean contained = false;
				for(Room r : activity.selectedSites) {
					if (r.getId()==holder.getItem().getId()) {
						contained = true;
						break;
					}
				}
				if (! contained) {
					activity.selectedSites.add(holder.getItem());
				}
				
				view.setBackgroundResource(R.drawable.i_bg_item_check);
				holder.checkBox.setButtonDrawable(R.drawable.i_set_site_check_yes);
				holder.nameView.setTextColor(Color.WHITE);
				
				activity.selectedCountText.setText(activity.getResources().getString(R.string.st_selected)+activity.selectedSites.size());
			} else {//取消选中
				for(Room r : activity.selectedSites) {
					if (r.getId()==holder.getItem().getId()) {
						// break follows the removal at once, so the for-each iterator is not
						// advanced after the list has changed.
						activity.selectedSites.remove(r);
						break;
					}
				}
				
				view.setBackgroundResource(R.drawable.i_bg_item_normal);
				holder.checkBox.setButtonDrawable(R.drawable.i_set_site_check_no);
				holder.nameView.setTextColor(Color.rgb(88, 93, 111));
				
				activity.selectedCountText.setText(activity.getResources().getString(R.string.st_selected)+activity.selectedSites.size());
			}
			
			if (activity.selectedSites.size()>1) {
				activity.disableEdit();
			} else {
				activity.enableEdit();
			}
		}
	}
}
