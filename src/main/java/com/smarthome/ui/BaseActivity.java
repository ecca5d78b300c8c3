/*
 * Activity base that calls a static hook with itself after each pause and resume.
 */
package com.smarthome.ui;

import android.app.Activity;

public class BaseActivity extends Activity {

	@Override
	protected void onPause() {
		super.onPause();
		com.b.a.a_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.b.a.a_2.b(this);
	}

}
