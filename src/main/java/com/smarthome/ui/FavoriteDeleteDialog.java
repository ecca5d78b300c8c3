/*
 * Plain dialog in the add-room dialog theme. onCreate only sets the favorite-delete layout, and
 * toString always returns "MyDialog".
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.linxee.smarthome.R;

public class FavoriteDeleteDialog extends Dialog {

	public FavoriteDeleteDialog(Context context) {
		super(context, R.style.DialogAddRoom);
	}

	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.l_dialog_favoritedelete);
	}

	public String toString() {
		return "MyDialog";
	}

}
