/*
 * Toggles a theme row's selection in the edit list, keeping selectedList, the row's look and the
 * count text in step. Default themes cannot be selected. Edit stays enabled only while at most one
 * theme is selected, which matches the edit listener's need for exactly one.
 */
package com.smarthome.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.adapter.ThemeHolder;
import com.torvelin.model.LedConfig;

class LedThemeItemClickListener implements AdapterView.OnItemClickListener {
	final ActivitySetLedTheme activity;
	
	LedThemeItemClickListener(final ActivitySetLedTheme owner) {
		activity = owner;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        ThemeHolder holder = (ThemeHolder) view.getTag();
        
        if (holder.getTheme().isDefaultTheme()) {
        	Toast.makeText(activity, activity.getResources().getString(R.string.str_default_theme_cannot_edit), Toast.LENGTH_SHORT).show();
            return;
        }
        
        if(!holder.isChecked()) {
        	holder.setChecked(true);
            
        	boolean isAdded = false;
        	// Themes are matched by id, not by reference, so a theme already in the list is never
        	// added twice.
        	for(LedConfig c : activity.selectedList) {
        		if(c.getId()==holder.getTheme().getId()) {
					isAdded = true;
					break;
        		}
        	}
        	
			if(!isAdded) {
				activity.selectedList.add(holder.getTheme());
			}
			
        	view.setBackgroundResource(R.drawable.i_bg_item_check);
        	holder.nameView.setTextColor(Color.WHITE);
        	activity.numsText.setText(activity.getResources().getString(R.string.str_select)+activity.selectedList.size()+activity.getResources().getString(R.string.str_ge));
        	
        } else {
        	holder.setChecked(false);
        	for(LedConfig c : activity.selectedList) {
        		if(c.getId()==holder.getTheme().getId()) {
					// The break right after remove is required, because continuing the for-each
					// after changing the list would throw ConcurrentModificationException.
					activity.selectedList.remove(c);
					break;
        		}
        	}
        	
        	view.setBackgroundResource(R.drawable.i_bg_item_normal);
        	holder.nameView.setTextColor(Color.rgb(88, 93, 111));
        	activity.numsText.setText(activity.getResources().getString(R.string.str_select)+activity.selectedList.size()+activity.getResources().getString(R.string.str_ge));
        }
        
        // For example, checking a second theme makes the size 2 and disables edit; unchecking
        // either one brings it back to 1 and enables edit again.
        if(activity.selectedList.size() > 1) {
        	activity.disableEdit();
        } else {
        	activity.enableEdit();
        }
    }
}
