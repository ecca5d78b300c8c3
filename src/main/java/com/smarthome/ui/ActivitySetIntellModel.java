/*
 * Shows the l_activity_set_intellmodel layout and adds no behaviour beyond BaseActivity.
 */
package com.smarthome.ui;

import android.os.Bundle;

import com.linxee.smarthome.R;

public class ActivitySetIntellModel extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_intellmodel);
	}
}
