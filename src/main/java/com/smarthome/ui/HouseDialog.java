/*
 * Lets the user choose a room from every room RoomDao returns when the dialog is created, starting
 * with the room whose id was given to the constructor. The SingleSelectRoomAdapter holds the
 * current choice, and both getters read it, so they depend on onCreate having built the adapter.
 * onStop empties the loaded list.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.linxee.smarthome.R;
import com.torvelin.adapter.SingleSelectRoomAdapter;
import com.torvelin.dao.RoomDao;

import java.util.List;

public class HouseDialog extends Dialog {

	private List rooms = null;
	private RoomDao roomRepository = null;
	private SingleSelectRoomAdapter adapter = null;
	private ListView listView = null;
	private int selectedRoomId = -1;

	public HouseDialog(Context context, int selectedRoomId) {
		super(context, R.style.DialogAddRoom);
		this.selectedRoomId = selectedRoomId;
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.id_listview_roomlist);
		listView.setDivider(null);
		listView.setAdapter(adapter);
	}

	public int getSelectedRoomIndex() {
		// Returns the adapter's selected id, not a position in the list.
		return adapter.getSelectedId();
	}

	public String getSelectedRoomName() {
		return adapter.getSelectedName();
	}

	public void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.l_dialog_change_room);
		roomRepository = new RoomDao(getContext());
		rooms = roomRepository.getAllRooms();
		adapter = new SingleSelectRoomAdapter(this, getContext(), rooms, selectedRoomId);
		initListView();
	}

	protected void onStop() {
		// The null check covers a stop that comes before onCreate has loaded the rooms.
		if (rooms != null)
			rooms.clear();
		super.onStop();
	}

	public String toString() {
		return "MyDialog";
	}

}
