/*
 * In select mode, toggles the selection of a scene row and keeps selectedList, the row's look and
 * the selected count in step. A default scene cannot be selected and only shows a toast. Entries
 * are matched by id, so checking a scene adds it only once, and unchecking removes the entry with
 * the same id.
 */
package com.smarthome.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.adapter.MultiRoomHolder;
import com.torvelin.model.DeviceEntry;

import java.util.List;

class SceneModelItemClickListener implements AdapterView.OnItemClickListener {
	
	SceneModelItemClickListener(ActivitySetSceneModel	owner) {
		mOwner = owner;
	}

	private	final ActivitySetSceneModel mOwner;
	

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Relies on the adapter storing a MultiRoomHolder as each row's tag.
			MultiRoomHolder viewHolder = (MultiRoomHolder) view.getTag();

			if(!viewHolder.getItem().isDefaultScene())
			{	

			viewHolder.checkBox.toggle();
			
			if (viewHolder.checkBox.isChecked()) {
				Boolean exist = false;

				for (DeviceEntry item : (List<DeviceEntry>) mOwner.selectedList) {
					if (item.getId()==viewHolder.getItem().getId()) {
						exist = true;
						break;
					}

				}

				if (!exist) {
					mOwner.selectedList.add(viewHolder.getItem());

				}
				view.setBackgroundResource(R.drawable.i_bg_item_check);
				viewHolder.checkBox
						.setButtonDrawable(R.drawable.i_set_site_check_yes);
				viewHolder.nameView.setTextColor(Color.WHITE);
				mOwner.selectNumsText
						.setText(mOwner.getResources().getString(R.string.st_selected)
								+ mOwner.selectedList.size());
			} else {

				for (DeviceEntry item : (List<DeviceEntry>) mOwner.selectedList) {
					if (item.getId()==viewHolder.getItem().getId()) {
						// The loop stops right after the removal, so the for-each iterator is not
						// advanced over the changed list.
						mOwner.selectedList.remove(item);
						break;
					}

				}

				view.setBackgroundResource(R.drawable.i_bg_item_normal);
				viewHolder.checkBox
						.setButtonDrawable(R.drawable.i_set_site_check_no);
				viewHolder.nameView.setTextColor(Color.rgb(88, 93, 111));
				mOwner.selectNumsText
						.setText(mOwner.getResources().getString(R.string.st_selected)
								+ mOwner.selectedList.size());

			}
		}
		else
		{		
			Toast.makeText(mOwner.getApplication(), mOwner.getResources().getString(R.string.st_scenenotdelete), Toast.LENGTH_SHORT).show();		
		}
		
	}
}
