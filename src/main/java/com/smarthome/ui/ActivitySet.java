/*
 * Settings menu in which seven rows open settings screens through one shared click handler. Row
 * heights scale with the screen width that the application stores, so onCreate reads that width
 * before initMenus sizes the rows.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.linxee.smarthome.R;

/*
 * 设置界面
 */
public class ActivitySet extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout housesMenu;
	private LinearLayout devicesMenu;
	private LinearLayout smartModeMenu;
	private LinearLayout sceneModeMenu;
	private LinearLayout softwareMenu;
	private LinearLayout accountMenu;
	private LinearLayout logMenu;

	private App app;
	/**
	 * Overwritten in onCreate with the application's screen width before initMenus uses it.
	 */
	private int screenWidth = 720;

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent();
		
		// Each row id maps to one target screen. The smart-mode row returns before startActivity,
		// so tapping it opens nothing.
		switch (v.getId()) {

		case R.id.id_set_menu_housesseting:// 户型设置

			intent.setClass(ActivitySet.this, ActivitySetSite.class);
			break;

		case R.id.id_set_menu_devices:// 设备管理

			intent.setClass(ActivitySet.this, ActivitySetDevice.class);
			break;

		case R.id.id_set_menu_smartmode:// 智能模式

			return;

		case R.id.id_set_menu_scenemode:// 模式管理


			intent.setClass(ActivitySet.this, ActivitySetSceneModel.class);
			break;
			

		case R.id.id_set_menu_softwaresetting:// 软件设置

				intent.setClass(ActivitySet.this, ActivitySetSoftware.class);
			break;

		case R.id.id_set_menu_accountsetting:// 帐号管理
			intent.setClass(ActivitySet.this, ActivitySetAccount.class);
			break;

		case R.id.id_set_menu_logsetting:// 日志和报警
			intent.setClass(ActivitySet.this, ActivitySetLogbookAlarm.class);
			break;
		}
		startActivity(intent);

	}

	public void initMenus() {

		// Rows are 114/720 of the screen width tall, e.g. 171 px on a 1080 px screen. The same
		// LayoutParams object is given to all seven rows.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (screenWidth * 114.0 / 720));

		housesMenu = (LinearLayout) findViewById(R.id.id_set_menu_housesseting);
		housesMenu.setOnClickListener(this);
		housesMenu.setLayoutParams(lp);

		devicesMenu = (LinearLayout) findViewById(R.id.id_set_menu_devices);
		devicesMenu.setOnClickListener(this);
		devicesMenu.setLayoutParams(lp);

		smartModeMenu = (LinearLayout) findViewById(R.id.id_set_menu_smartmode);
		smartModeMenu.setOnClickListener(this);
		smartModeMenu.setLayoutParams(lp);

		sceneModeMenu = (LinearLayout) findViewById(R.id.id_set_menu_scenemode);
		sceneModeMenu.setOnClickListener(this);
		sceneModeMenu.setLayoutParams(lp);

		softwareMenu = (LinearLayout) findViewById(R.id.id_set_menu_softwaresetting);
		softwareMenu.setOnClickListener(this);
		softwareMenu.setLayoutParams(lp);

		accountMenu = (LinearLayout) findViewById(R.id.id_set_menu_accountsetting);
		accountMenu.setOnClickListener(this);
		accountMenu.setLayoutParams(lp);

		logMenu = (LinearLayout) findViewById(R.id.id_set_menu_logsetting);
		logMenu.setOnClickListener(this);
		logMenu.setLayoutParams(lp);
	}

	/*
	 * 事件：activit创建时被调用,只调用一次。准备需要显示的数据
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set);
		app = (App)getApplication();
		screenWidth = app.getScreenWidth();
		initMenus();
	}

	/*
	 * 事件：activit有用户界面和使用者交互时被调用
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * 事件：在activit关闭时被调用
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
