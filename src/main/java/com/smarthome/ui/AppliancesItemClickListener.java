/*
 * Toggles an appliance row's checkbox on tap and keeps activity.selectedItems in step with it,
 * matching items by id rather than by object. It also restyles the row for its checked or
 * unchecked look and rewrites the selected-count label from the list size.
 */
package com.smarthome.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.linxee.smarthome.R;
import com.torvelin.adapter.SiteHolder;
import com.torvelin.model.DeviceItem;

class AppliancesItemClickListener implements AdapterView.OnItemClickListener {
		private final ActivitySetAppliances activity;
	    
		AppliancesItemClickListener(ActivitySetAppliances activity) {
	    	this.activity = activity;
	    }
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Each row view must carry a SiteHolder as its tag, or this cast fails.
			SiteHolder siteHolder = (SiteHolder) view.getTag();
			
			siteHolder.checkBox.toggle();
			
			if (siteHolder.checkBox.isChecked()) {
				// The list is scanned for the same id first, so a row already in the list is not
				// added twice.
				Boolean bln = false;
				for (DeviceItem item : activity.selectedItems) {
    				if (item.getId() == siteHolder.getItem().getId()) {
    					bln = true;
    					break;
    				}
    			}
    			if (!bln) {
    				activity.selectedItems.add(siteHolder.getItem());
    			}
    			
    			view.setBackgroundResource(R.drawable.i_bg_item_check);
    			siteHolder.checkBox.setButtonDrawable(R.drawable.i_set_site_check_yes);
    			siteHolder.nameView.setTextColor(Color.WHITE);
    			
    			activity.selectedCountText.setText(activity.getResources().getString(R.string.str_select)
	    				+ activity.selectedItems.size()
	    				+ activity.getResources().getString(R.string.str_ge));
    			
    			
			} else {
				for (DeviceItem item : activity.selectedItems) {
    				if (item.getId() == siteHolder.getItem().getId()) {
    					// Breaking right after remove keeps the for-each loop from touching the
    					// changed list, which would throw ConcurrentModificationException.
    					activity.selectedItems.remove(item);
    					break;
    				}
    			}
    			view.setBackgroundResource(R.drawable.i_bg_item_normal);
    			siteHolder.checkBox.setButtonDrawable(R.drawable.i_set_site_check_no);
    			siteHolder.nameView.setTextColor(Color.rgb(88, 93, 111));
	    		
	    		activity.selectedCountText.setText(activity.getResources().getString(R.string.str_select)
	    				+ activity.selectedItems.size()
	    				+ activity.getResources().getString(R.string.str_ge));
			}
			
		}
	}
