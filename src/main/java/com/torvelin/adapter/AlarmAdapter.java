/*
 * Builds one text row per ChannelInfo record for a list view and reuses rows through an
 * AlarmItemHolder kept in the view's tag. Each row shows the record name with the
 * R.string.st_tanceqi text removed, then a status label chosen from getType(), then the alias,
 * separated by single spaces.
 */
package com.torvelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.model.ChannelInfo;

import java.util.List;

public class AlarmAdapter extends BaseAdapter {

	private List<ChannelInfo> records = null;
	private Context context;
	
	public AlarmAdapter(Context context, List<ChannelInfo> records) {
		this.context=context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps a status code to a label. Only 1, 8 and 9 have one, and 9's label is the labels of 1
	 * and 8 joined by a comma. Any other code gives an empty string, which leaves two adjacent
	 * spaces in the row text.
	 */
	private String describeStatus(int status) {
		String result = "";
		switch (status) {
		case 1:
			result = "报警";
			break;
		case 8:
			result = "低电量";
			break;
		case 9:
			result = "报警,低电量";
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlarmItemHolder holder;
		if (convertView == null) {
			holder = new AlarmItemHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (AlarmItemHolder) convertView.getTag();
		}
		ChannelInfo room = records.get(position);
		String channnelName=room.getName();
		
		// Every occurrence of the resource string is removed, not just a leading one.
		channnelName=channnelName.replace(context.getResources().getString(R.string.st_tanceqi), "");
		holder.title.setText(channnelName + " "+describeStatus(room.getType())+" "
				+ room.getAlias());
		// The row view takes the record's id, so it can be found by that id rather than by its
		// position.
		convertView.setId(room.getId());
		return convertView;
	}
}
