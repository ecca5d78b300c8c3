/*
 * Shows room name strings as a single-choice list in which the row at selectedPosition has its
 * radio button checked. Each row's content layout gets its position as view id and a
 * SingleRoomClickListener. That listener clears the previous choice through the host dialog's
 * findViewById and checks the clicked row. getView and the listener both update selectedPosition
 * and lastClickedPosition, which is why those fields are package-visible. The radio button is
 * taken as the content layout's second child, at index 1.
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
import com.smarthome.ui.ChangeApplianceTypeDialog;

import java.util.List;

public class SingleRoomAdapter extends BaseAdapter {

	private List<String> rooms = null;
	private LayoutInflater inflater = null;
	/**
	 * Index of the chosen room, or -1 when nothing is chosen. getSelectedPosition() returns it.
	 */
	int selectedPosition = -1;
	/**
	 * Position of the row last shown or clicked as chosen. The listener clears a previous choice
	 * only when this is not -1.
	 */
	int lastClickedPosition = -1;
	ChangeApplianceTypeDialog host;

	public SingleRoomAdapter(ChangeApplianceTypeDialog host, Context context,
			List<String> site, int selectedPosition) {
		this.rooms = site;
		inflater = LayoutInflater.from(context);
		this.host = host;
		this.selectedPosition = selectedPosition;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public int getCount() {
		return rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SingleRoomHolder holder = null;
		if (convertView == null) {
			holder = new SingleRoomHolder(this);
			convertView = inflater.inflate(R.layout.l_item_set_singleselect_room, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.id_name);
			holder.radioButton = (RadioButton) convertView
					.findViewById(R.id.id_check);
			holder.contentLayout = (RelativeLayout) convertView
					.findViewById(R.id.id_lay_content);
			convertView.setTag(holder);
		} else {
			holder = (SingleRoomHolder) convertView.getTag();
		}
		String site = rooms.get(position);
		holder.nameView.setText(site);
		// The position is also used as the view id, so the listener can find the previously chosen
		// row again.
		holder.contentLayout.setId(position);

		// A new listener is made on each bind. It keeps only the adapter, so every row shares the
		// adapter's state.
		holder.contentLayout.setOnClickListener(new SingleRoomClickListener(this));

		if (position == selectedPosition) {
			// The radio is read as child 1 of the content layout, not taken from
			// holder.radioButton. The count check guards layouts with fewer children.
			if (holder.contentLayout.getChildCount() >= 2) {
				RadioButton radioButton = (RadioButton) holder.contentLayout
						.getChildAt(1);
				radioButton.setChecked(true);
			}
			// Recording the selected row here lets the first click clear it, even if no click has
			// happened yet.
			lastClickedPosition = position;
		} else {
			RadioButton radioButton = (RadioButton) holder.contentLayout
					.getChildAt(1);
			radioButton.setChecked(false);
		}
		return convertView;
	}
}
