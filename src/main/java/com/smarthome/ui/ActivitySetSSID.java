/*
 * Lists the gateway numbers stored in shared preferences under "GatewayNOList" as one
 * comma-separated string, one tappable row per number. onCreate reads the list, clears the content
 * layout and adds a row for each entry. Each row keeps its number as its view tag and has click
 * and long-click listeners. Tapping the header or pressing back closes the screen.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.util.AppConfig;
import com.torvelin.util.DisplayUtil;

import java.util.ArrayList;

public class ActivitySetSSID extends BaseActivity {
	private RelativeLayout headLayout;
	private LinearLayout contentLayout;
	private NameDialog wifiDialog;
	private App app = null;
	private ClientBllCore appService = null;

	private ArrayList gatewayNos = null;

	/**
	 * An empty stored string leaves the list empty. "A1,B2" gives two entries, and String.split
	 * drops trailing empty parts, so "A1,B2," also gives two.
	 */
	private void loadGatewayNos() {
		gatewayNos = new ArrayList();
		SharedPreferences sp = getSharedPreferences(AppConfig.appName,
				MODE_PRIVATE);
		String listSsid = sp.getString("GatewayNOList", "");
		Log.d("ActivitySetSSID", "--------------gatewayNOList:" + listSsid);
		if (listSsid.length() > 0) {
			String[] array = listSsid.split(",");
			if (array != null && array.length > 0) {
				for (int i = 0; i < array.length; i++) {
					gatewayNos.add(array[i]);
				}
			}
		}
	}

	private void addGatewayItem(String ssid) {
		LinearLayout eachRowLayout = new LinearLayout(getApplicationContext());
		eachRowLayout.setBackgroundResource(R.drawable.i_setmenu_selector);
		// Row height is 70 dip, converted to pixels for this screen.
		eachRowLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(this, 70)));

		TextView ssidView = new TextView(getApplicationContext());
		ssidView.setText(ssid);
		ssidView.setTextAppearance(this, R.style.set_textview_color_style_1);
		ssidView.setDuplicateParentStateEnabled(true);
		LinearLayout.LayoutParams ssidParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		ssidParams.setMargins(20, 0, 0, 0);
		ssidParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		ssidView.setLayoutParams(ssidParams);
		eachRowLayout.addView(ssidView);

		// The number is stored as the row's tag, so listeners can read it back from the clicked
		// view.
		eachRowLayout.setTag(ssid);
		eachRowLayout.setOnClickListener(new SsidSelectClickListener(this));
		eachRowLayout.setOnLongClickListener(new SsidLongClickListener(this));

		contentLayout.addView(eachRowLayout);
	}

	private void initViews() {
		headLayout = (RelativeLayout) findViewById(R.id.id_lay_head_title);
		contentLayout = (LinearLayout) findViewById(R.id.id_lay_content);
		headLayout.setOnClickListener(new SsidCloseClickListener(this));
	}

	private void showGatewayItems() {
		if (gatewayNos != null && gatewayNos.size() > 0) {
			for (String gatewayNo : (ArrayList<String>) gatewayNos) {
				addGatewayItem(gatewayNo);
			}
		} else {
			// An empty list shows a toast instead of rows.
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_ssid);

		app = (App) getApplication();
		appService = app.getConnection();

		loadGatewayNos();
		initViews();
		// Existing children are removed before rows are added, so the layout holds only the
		// gateway rows.
		contentLayout.removeAllViews();
		showGatewayItems();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
        // Ids 1 and 2 both build a new NameDialog. Any other id returns whatever dialog the field
        // last held, which may be null.
        case 2: this.wifiDialog = new NameDialog(this);
                break;
		}
		return this.wifiDialog;
	}

	@Override
	protected void onDestroy() {
		if (this.appService != null) {
			// The status listener is cleared before the activity is torn down.
			this.appService.syncManager.setStatusListener(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes with a slide-right animation and returns false instead of passing the
			// key on.
			this.finish();
			this.overridePendingTransition(R.anim.translate_to_right,
					R.anim.translate_to_right_hide);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
