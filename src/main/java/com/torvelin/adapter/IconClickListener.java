/*
 * Moves the icon selection on a click. The previously highlighted cell, found in the host dialog
 * by its position id, gets the normal background and the clicked view gets the selected one. The
 * adapter's clickedPosition and selectedPosition both become the clicked view's id, which
 * IconAdapter set to its position.
 */
package com.torvelin.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.linxee.smarthome.R;

class IconClickListener implements View.OnClickListener {
	final IconAdapter adapter;

	IconClickListener(IconAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.clickedPosition != -1) {
			RelativeLayout lastSelectedItem = (RelativeLayout) adapter.host
					.findViewById(adapter.clickedPosition);
			if (lastSelectedItem != null) {
				lastSelectedItem
						.setBackgroundResource(R.drawable.i_set_change_icon_bg_normal);
			}
		}
		if (((RelativeLayout) v) != null) {
			((RelativeLayout) v)
					.setBackgroundResource(R.drawable.i_set_change_icon_bg_select);
		}
		adapter.clickedPosition = v.getId();
		adapter.selectedPosition = adapter.clickedPosition;
	}
}
