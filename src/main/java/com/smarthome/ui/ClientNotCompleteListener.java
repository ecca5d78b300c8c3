/*
 * Click listener that only shows a short toast with the str_client_not_complete text over the
 * admin settings activity; it changes no state.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;

class ClientNotCompleteListener implements View.OnClickListener {
	final ActivityAdminSet activity;

	ClientNotCompleteListener(ActivityAdminSet activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Toast.makeText(activity,
				activity.getResources().getString(R.string.str_client_not_complete),
				Toast.LENGTH_SHORT).show();
	}

}
