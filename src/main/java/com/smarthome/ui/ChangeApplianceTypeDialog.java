/*
 * Lets the user pick an appliance type from a single-choice list of two localized labels, starting
 * with the label that matches the type given to the constructor. onCreate builds the list and a
 * SingleRoomAdapter that tracks the choice. getSelectedItem maps the adapter's selected position
 * back to a label, so it works only after onCreate has run.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.linxee.smarthome.R;
import com.torvelin.adapter.SingleRoomAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChangeApplianceTypeDialog extends Dialog {

	private List items = null;
	private SingleRoomAdapter adapter = null;
	private ListView listView = null;
	private String type = "TV";
	private Context context;

	public ChangeApplianceTypeDialog(Context context, String type) {
		super(context, R.style.DialogAddRoom);
		this.type = type;
		this.context = context;
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.id_listview_roomlist);
		listView.setDivider(null);
		listView.setAdapter(adapter);
	}

	public String getSelectedItem() {
		return (String) items.get(adapter.getSelectedPosition());
	}

	public void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.l_dialog_change_appliancestype);
		items = new ArrayList();
		items.add(context.getResources().getString(R.string.st_tv));
		items.add(context.getResources().getString(R.string.st_condition));

		// Stays -1 when no label equals type, ignoring case, and is passed to the adapter that
		// way. The match is against the localized strings, so a type of "TV" is found only if
		// st_tv reads "TV" in the current language.
		int selectedItemIndex = -1;
		for (int i = 0; i < items.size(); i++) {
			if (((String) items.get(i)).equalsIgnoreCase(type)) {
				selectedItemIndex = i;
				break;
			}
		}
		adapter = new SingleRoomAdapter(this, getContext(), items, selectedItemIndex);
		initListView();
	}

	protected void onStop() {
		super.onStop();
	}

	public String toString() {
		return "MyDialog";
	}

}
