/*
 * Lists LED configurations with two independent marks per row. The radio button is checked only
 * for the entry whose id equals selectedId. The checked background and white text appear for
 * entries whose id is in checkedThemes. Rows are recycled through a ThemeHolder in the view tag,
 * whose checked flag is recomputed on each bind, and every row gets the itemHeight passed in.
 */
package com.torvelin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.model.LedConfig;

import java.util.List;

public class ThemeAdapter extends BaseAdapter {

	private List<LedConfig> themes = null;
	private List<LedConfig> checkedThemes = null;
	private LayoutInflater inflater = null;
	/**
	 * The id, not the position, of the entry whose radio button is checked.
	 */
	private int selectedId = -1;
	private Context context;
	/**
	 * Passed to the layout params as is, so it is a height in pixels.
	 */
	private int itemHeight = 50;

	public ThemeAdapter(Context context, List<LedConfig> themes,
			List<LedConfig> checkedProperties, int selectedId, int itemHeight) {
		this.context = context;
		this.themes = themes;
		this.inflater = LayoutInflater.from(context);
		this.checkedThemes = checkedProperties;
		this.selectedId = selectedId;
		this.itemHeight = itemHeight;
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public Object getItem(int position) {
		return themes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeHolder holder = null;
		if (convertView == null) {
			holder = new ThemeHolder();
			convertView = inflater.inflate(R.layout.l_item_set_led_theme, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.id_textView_name);
			holder.radioButton = (RadioButton) convertView
					.findViewById(R.id.id_radioBtn_check);
			// Kept unfocusable so the list row itself still receives item clicks.
			holder.radioButton.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (ThemeHolder) convertView.getTag();
		}

		holder.nameView.setText(themes.get(position).getName());
		// Both branches set the radio, so a recycled row never keeps the previous row's state.
		if (themes.get(position).getId() == selectedId) {
			holder.radioButton.setChecked(true);
		} else {
			holder.radioButton.setChecked(false);
		}
		// Records whether a match was found, so the holder's flag can be cleared when this entry
		// is not in checkedThemes. The flag moves with the recycled view.
		Boolean checked = false;
		for (LedConfig site : checkedThemes) {
			if (site.getId() == themes.get(position).getId()) {
				holder.setChecked(true);
				checked = true;
				break;
			}
		}
		if (!checked) {
			holder.setChecked(false);
		}
		if (holder.isChecked()) {
			convertView.setBackgroundResource(R.drawable.i_bg_item_check);
			holder.nameView.setTextColor(Color.WHITE);
		} else {
			convertView.setBackgroundResource(R.drawable.i_bg_item_normal);
			holder.nameView.setTextColor(Color.rgb(88, 93, 111));
		}

		// Stores the bound entry on the holder, so it can be read back from the row's tag.
		holder.setTheme(themes.get(position));
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
		convertView.setLayoutParams(param);
		return convertView;
	}
}
