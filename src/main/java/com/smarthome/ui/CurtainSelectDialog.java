/*
 * Plain dialog that shows the curtain-selection layout in its own DialogCurtainSelect theme.
 * toString returns a fixed label, not any state.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.linxee.smarthome.R;

public class CurtainSelectDialog extends Dialog {

	public CurtainSelectDialog(Context context) {
		super(context, R.style.DialogCurtainSelect);
	}

	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.l_dialog_curtain_select);
	}

	public String toString() {
		return "DialogCurtainSelect";
	}

}
