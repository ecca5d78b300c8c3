/*
 * Shows the no-network layout as a popup in the shared room-dialog style, with no state kept and
 * no views bound here.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.linxee.smarthome.R;

public class NoNetDialog extends Dialog {
	public NoNetDialog(Context context) { 
		super(context,R.style.DialogAddRoom); 
	}
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		this.setContentView(R.layout.l_dialog_nonet); 
	} 

	@Override 
	public String toString() { 
		return "MyDialog"; 
	} 

}
