/*
 * Handles a click on a room row. It unchecks the radio of the row whose id equals the adapter's
 * selectedPosition, found in the host dialog, then checks the clicked row's radio. It then stores
 * the clicked view's id, which is its position, as both lastClickedPosition and selectedPosition.
 * Radios are taken as child index 1 of each row layout.
 */
package com.torvelin.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

class SingleRoomClickListener implements View.OnClickListener {
	final SingleRoomAdapter adapter;

	SingleRoomClickListener(SingleRoomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		RadioButton radioButton;
		if (adapter.lastClickedPosition != -1) {
			RelativeLayout lastSelectedItem = (RelativeLayout) adapter.host
					.findViewById(adapter.selectedPosition);
			if (lastSelectedItem != null) {
				if (lastSelectedItem.getChildCount() >= 2) {
					radioButton = (RadioButton) lastSelectedItem.getChildAt(1);
					radioButton.setChecked(false);
				}
			}
		}
		if (((RelativeLayout) v).getChildCount() >= 2) {
			radioButton = (RadioButton) ((RelativeLayout) v).getChildAt(1);
			radioButton.setChecked(true);
		}
		adapter.lastClickedPosition = v.getId();
		adapter.selectedPosition = adapter.lastClickedPosition;
	}
}
