/*
 * Shows the account stored as the app's home profile, which ActivitySetAccountAdmin sets before
 * opening this screen, in the same five-row layout as the self-service account screen. Tapping a
 * row opens ActivitySetAccounAdmintUserEdit with a mode code: 111 name, 112 password, 113 phone 1,
 * 114 phone 2, 115 email. That screen reads the same home profile to know which user to update.
 * Renaming the account named "admin" is refused here, before the edit screen opens.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.dao.UserDao;
import com.torvelin.model.DeviceInfo;
import com.torvelin.util.AppConfig;

public class ActivitySetAccountAdminUser extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout userLayout;
	private RelativeLayout pwdLayout;
	private RelativeLayout phone1Layout;
	private RelativeLayout phone2Layout;
	private RelativeLayout emailLayout;

	private LinearLayout titleLayout;

	private TextView userText;
	private TextView phone1Text;
	private TextView phone2Text;
	private TextView emailText;

	private App app;
	private UserDao userManager;
	private DeviceInfo user;
	private TextView titleView;

	private int screenWidth = 720;

	private void loadUser() {
		// Reads the shared home profile rather than querying UserDao; null leaves the text views
		// as the layout defines them.
		user = app.getHomeProfile();

	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.id_text_title);
		titleView
				.setOnClickListener(new AccountAdminUserBackClickListener(this));
		// Same 114/720 scaling as the other account screens, e.g. 114-pixel rows at 720 pixels
		// wide, with one LayoutParams shared by all six layouts.
		int height = (int) (screenWidth * 114.0 / 720.0);
		// 布局为填充父容器，高度为屏幕宽度的114/720
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				height);
		userLayout = (RelativeLayout) findViewById(R.id.id_layout_user);
		pwdLayout = (RelativeLayout) findViewById(R.id.id_layout_pwd);
		phone1Layout = (RelativeLayout) findViewById(R.id.id_layout_phone1);
		phone2Layout = (RelativeLayout) findViewById(R.id.id_layout_phone2);
		emailLayout = (RelativeLayout) findViewById(R.id.id_layout_email);

		titleLayout = (LinearLayout) findViewById(R.id.id_layout_title);

		userLayout.setLayoutParams(params);
		pwdLayout.setLayoutParams(params);
		phone1Layout.setLayoutParams(params);
		phone2Layout.setLayoutParams(params);
		emailLayout.setLayoutParams(params);

		titleLayout.setLayoutParams(params);

		userLayout.setOnClickListener(this);
		pwdLayout.setOnClickListener(this);
		phone1Layout.setOnClickListener(this);
		phone2Layout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);

		userText = (TextView) findViewById(R.id.id_txt_user);
		phone1Text = (TextView) findViewById(R.id.id_txt_phone1);
		phone2Text = (TextView) findViewById(R.id.id_txt_phone2);
		emailText = (TextView) findViewById(R.id.id_txt_email);
		if (user != null) {
			userText.setText(user.getName());
			phone1Text.setText(user.getPhone1());
			phone2Text.setText(user.getPhone2());
			emailText.setText(user.getEmail());
		}
	}

	@Override
	public void onClick(View v) {
		// The edit screen receives only the mode; it finds the target user through the home
		// profile.
		Intent intent = new Intent(this, ActivitySetAccounAdmintUserEdit.class);
		Bundle bundle = new Bundle();
		int i = v.getId();
		switch (i) {
		case R.id.id_layout_user:// 用户名
			bundle.putInt(AppConfig.bundleTypeKey, 111);
			// The mode is already in the bundle, but returning here skips startActivity, so
			// nothing opens. user must be non-null here, since getName is called on it.
			if (user.getName().equals("admin")) { // 管理员不能改名
				Toast.makeText(
						this,
						getResources().getString(R.string.str_admin_cannot_rename),
						Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case R.id.id_layout_pwd:// 密码
			bundle.putInt(AppConfig.bundleTypeKey, 112);
			break;
		case R.id.id_layout_phone1:// 联系电话1
			bundle.putInt(AppConfig.bundleTypeKey, 113);
			break;
		case R.id.id_layout_phone2:// 联系电话2
			bundle.putInt(AppConfig.bundleTypeKey, 114);
			break;
		case R.id.id_layout_email:// 邮箱
			bundle.putInt(AppConfig.bundleTypeKey, 115);
			break;
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.l_activity_set_accout_adminuser);
		app = (App) getApplication();
		screenWidth = app.getScreenWidth();
		userManager = new UserDao(this);
		loadUser();
		initViews();
	}

	@Override
	protected void onResume() {
		// Refreshes from the home profile on each return, so a profile replaced in the meantime is
		// shown.
		loadUser();
		initViews();
		super.onResume();
	}
}
