/*
 * Hosts the LED theme colour selection screen as an ActivityGroup that embeds
 * ActivitySetLedThemeColorSelect inside its content area. The title and bar heights are scaled
 * from a 720-pixel reference width to the real screen width, which onCreate reads from App before
 * initViews runs. Three tab layouts and the title get click listeners built around this activity.
 * The back key closes the group and returns RESULT_OK with the launching intent.
 */
package com.smarthome.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.linxee.smarthome.R;

public class ActivityColor extends ActivityGroup {

	RelativeLayout commonLayout;
	RelativeLayout sebanLayout;
	RelativeLayout picLayout;
	LinearLayout contentLayout;
	private LinearLayout barLayout;
	private LinearLayout titleLayout;
	private App app = null;
	/**
	 * 720 is the reference width, so the ratios below yield design pixels until onCreate replaces
	 * this with the real width.
	 */
	private int screenWidth = 720;
	
	RelativeLayout.LayoutParams contentParams = null;
	View contentView = null;
	Intent intent = null;

	private void initViews() {

		barLayout = (LinearLayout) findViewById(R.id.id_lay_bar);
		contentLayout = (LinearLayout) findViewById(R.id.id_lay_content);
		titleLayout = (LinearLayout) findViewById(R.id.id_layout_title);
		commonLayout = (RelativeLayout) findViewById(R.id.id_lay_common);
		sebanLayout = (RelativeLayout) findViewById(R.id.id_lay_seban);
		picLayout = (RelativeLayout) findViewById(R.id.id_lay_pic);

		// Scales the 104-pixel design height to the screen: at width 1080 the bar is 1080 * 104 /
		// 720 = 156 pixels, and the title below is 1080 * 114 / 720 = 171.
		int height = (int) (screenWidth * 104.0 / 720);
		LinearLayout.LayoutParams params01 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				height);
		
		height = (int) (screenWidth * 114.0 / 720);
		LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				height);
		titleLayout.setLayoutParams(paramsTitle);
		titleLayout.setOnClickListener(new ColorConfirmListener(this));
		
		barLayout.setLayoutParams(params01);

		commonLayout.setOnClickListener(new ColorThemeClickListener(this));
		sebanLayout.setOnClickListener(new ColorThemeClickListener2(this));
		picLayout.setOnClickListener(new ColorPicTabClickListener(this));
		
		// The common tab starts with its selected background, matching the child page loaded
		// below.
		commonLayout.setBackgroundResource(R.drawable.i_set_ledtheme_color_common);

		intent = new Intent(this, ActivitySetLedThemeColorSelect.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The child runs under the id "TopHome" in the local activity manager, and its window's
		// decor view is taken so it can be placed in this layout.
		Window w = getLocalActivityManager().startActivity("TopHome", intent);
		contentView = w.getDecorView();
		contentParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// 将第一个子页面添加到多页面容器
		contentLayout.addView(contentView, contentParams);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_color);
		app = (App) this.getApplication();
		// Must come before initViews, which uses screenWidth for every scaled height.
		screenWidth = app.getScreenWidth();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		// Back is consumed here: the result echoes the original intent and the group finishes
		// instead of passing the key to the embedded child.
		case KeyEvent.KEYCODE_BACK: {
			setResult(RESULT_OK, getIntent());
			finish();
			result = true;
			break;
		}
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}
}
