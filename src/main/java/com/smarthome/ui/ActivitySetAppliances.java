/*
 * Shows the locally stored appliances, ordered by type, as one tappable row each plus a final row
 * for creating a new one, and swaps to a selectable list for deleting. onCreate and refreshList
 * read all appliances from ApplianceDao, rebuild the rows in contentLayout and attach a fresh
 * SiteAdapter built from items and selectedItems. enterDeleteMode and exitDeleteMode toggle
 * between the rows and the list, and the back key leaves delete mode before it closes the
 * activity. onDeleteResult tells the handler once the response for the last selected item arrives,
 * and writeLog sends a log record over the same session.
 */
package com.smarthome.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.adapter.SiteAdapter;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.ApplianceColumn;
import com.torvelin.dao.ApplianceDao;
import com.torvelin.model.DeviceItem;
import com.torvelin.model.LogLevel;
import com.torvelin.util.DisplayUtil;
import com.torvelin.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个人家电--红外列表
 */
public class ActivitySetAppliances extends BaseActivity implements FlagCallback{


	private RelativeLayout headTitleLayout;

	TextView selectedCountText;

	ListView listView;

	ApplianceDao applianceManager;

	private RelativeLayout headLeftLayout;

	private RelativeLayout headRightLayout;

	private RelativeLayout deleteLayout;

	private ScrollView normalScrollView;

	private LinearLayout contentLayout;

	private boolean deleteMode = false;

	/**
	 * Static, so one adapter reference is shared by every instance of this activity; onDestroy
	 * clears it only while this activity's list still uses it.
	 */
	public static SiteAdapter adapter;

	/**
	 * Raw list from the DAO, cast to List<DeviceItem> when iterated; it may be null, and the loops
	 * and clear calls check for that.
	 */
	List items;

	/**
	 * Passed to each SiteAdapter; emptied on leaving delete mode and on destroy.
	 */
	List<DeviceItem> selectedItems;

	private App app = null;

	ClientBllCore session = null;

	/**
	 * Sequence number of the delete request whose response onDeleteResult waits for; -1 until one
	 * is sent.
	 */
	long deleteRequestId = -1;
	
	/**
	 * Index in selectedItems of the item being deleted; when it equals the last index the handler
	 * is told the batch is done.
	 */
	int deletePosition = -1;
	
	/**
	 * Set when the matching delete response arrives.
	 */
	boolean deleteDone = false;

	/* 初始化页面,获取相应的控件 */
	private void initViews() {
		deleteLayout = (RelativeLayout) findViewById(R.id.id_lay_delete);
		normalScrollView = (ScrollView) findViewById(R.id.id_lay_normal);
		headTitleLayout = (RelativeLayout) findViewById(R.id.id_lay_head_title);
		headLeftLayout = (RelativeLayout) findViewById(R.id.id_lay_head_left);
		headRightLayout = (RelativeLayout) findViewById(R.id.id_lay_head_right);
		contentLayout = (LinearLayout) findViewById(R.id.id_lay_content);
		selectedCountText = (TextView) findViewById(R.id.id_text_nums);
		adapter = new SiteAdapter(ActivitySetAppliances.this, items, selectedItems);
		listView = (ListView) findViewById(R.id.id_listview_select);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setOnItemClickListener(new AppliancesItemClickListener(ActivitySetAppliances.this));
		deleteLayout.setOnClickListener(new AppliancesDeleteClickListener(ActivitySetAppliances.this));
		headTitleLayout.setOnClickListener(new FinishClickListener(ActivitySetAppliances.this));
	}


	/**
	 * Builds one 70 dp row holding the item's name with a 20-pixel left margin. The row's ID is
	 * set to the item's ID and its tag to the item, giving the long-click and click listeners
	 * access to the appliance from the view.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private void addApplianceView(DeviceItem item)
	{
		LinearLayout newView = new LinearLayout(this.getApplicationContext());
		newView.setBackgroundResource(R.drawable.i_setmenu_selector);
		newView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(this, 70)));
		TextView modelName = new TextView(this.getApplicationContext());
		modelName.setText(item.getName());
		modelName.setTextAppearance(this, R.style.set_textview_color_style);
		modelName.setDuplicateParentStateEnabled(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(20, 0, 0, 0);
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		modelName.setLayoutParams(params);
		newView.addView(modelName);
		newView.setId(item.getId());
		newView.setTag(item);
		newView.setOnLongClickListener(new ApplianceLongClickListener(ActivitySetAppliances.this));
		newView.setOnClickListener(new SceneModelEditClickListener(ActivitySetAppliances.this));
		contentLayout.addView(newView);
	}



	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_appliances);
		app = (App) getApplication();
		session = app.getConnection();
		if(session != null)
		{
			session.syncManager.setStatusListener(this);
		}
		applianceManager = new ApplianceDao(ActivitySetAppliances.this);
		items = applianceManager.findAllOrderedBy(ApplianceColumn.Type);
		selectedItems = new ArrayList<>();
		initViews();
		// Clears any old rows before adding one per appliance, so the create row ends up last;
		// here it is added even when items is null.
		contentLayout.removeAllViews();
		if (items != null) 
		{
			for (DeviceItem item : (List<DeviceItem>) items) 
			{
				addApplianceView(item);
			}
		}
		addCreateButton();
	}

	Thread progressThread = null;

	ProgressDialog progressDialog = null;
	
	int progressCounter = 0;
	
	/**
	 * Reuses an open dialog by only changing its message; otherwise it resets progressCounter,
	 * opens a non-cancelable dialog and starts one WaitTimeoutRunnable thread for it.
	 */
	void showProgress(String info)
	{
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.setMessage(info);
		}
		else
		{
			progressCounter = 0;
			progressDialog = ProgressDialog.show(this, "", info, true);
			progressDialog.setCancelable(false);
			if (progressDialog.isShowing()) 
			{
				new Thread(new WaitTimeoutRunnable(this)).start();
			}
		}
	}

	ApplianceHandler handler = new ApplianceHandler(this);

	/**
	 * Unregisters the listener, empties both lists and drops the static adapter only if this
	 * activity's list still holds it, so a newer instance's adapter is left alone.
	 */
	@Override
	protected void onDestroy() 
	{
		if(session != null)
		{
			session.syncManager.setStatusListener(null);
		}
		if (items != null) 
		{
			items.clear();
		}
		if (selectedItems != null) 
		{
			selectedItems.clear();
		}
		if (listView != null && listView.getAdapter() == adapter)
		{
			adapter = null;
		}
		super.onDestroy();
	}
	
	
	/**
	 * Resets the selection count label and empties the old list before loading a new one. It then
	 * builds a new adapter and rebuilds the rows; unlike onCreate, the create row is only added
	 * when the DAO returned a list.
	 */
	private void refreshList()
	{
		selectedCountText.setText(getResources().getString(R.string.str_0_selected));
		if (items != null) 
		{
			items.clear();
		}
		items = applianceManager.findAllOrderedBy(ApplianceColumn.Type);
		adapter = new SiteAdapter(ActivitySetAppliances.this, items, selectedItems);
		listView.setAdapter(adapter);
		contentLayout.removeAllViews();
		if (items != null) 
		{
			for (DeviceItem item : (List<DeviceItem>) items) 
			{
				addApplianceView(item);
			}
			addCreateButton();
		}
	}
	
	
	/**
	 * Re-registers as status listener and rebuilds everything on each resume, so on first start
	 * the rows built in onCreate are replaced at once.
	 */
	@Override
	protected void onResume() 
	{
		if(session != null)
		{
			session.syncManager.setStatusListener(this);
		}
		refreshList(); 
		super.onResume();
	}
	
	
	/**
	 * Sends a Log record stamped with local time, the profile name and the platform; Module, Room
	 * and Status are empty strings.
	 */
	@SuppressLint("SimpleDateFormat")
	final void writeLog(String pLogContent)
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		String time = df.format(new Date());
		String user = app.getProfile().getName();
		String client = app.getPlatform();
		String[] fields = {"Time", "Content", "Module", "UserName", 
				"Client", "Room", "Status"};
		Object[] values = {time, pLogContent, "", user, client, "", ""};
		session.syncManager.sendObjectRequest(session.nextSequence(), 
				"Log", fields, values);
	}
	
	/**
	 * Appends a 70 dp row with a non-clickable add icon (52×50 dp, 15 dp left margin) and the
	 * create label with a 10-pixel margin; the row itself takes the click.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private void addCreateButton()
	{
		
		LinearLayout newView = new LinearLayout(this.getApplicationContext());
		newView.setBackgroundResource(R.drawable.i_setmenu_selector);
		newView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(this, 70)));
		
		Button modelLogoImage = new Button(this.getApplicationContext());
		modelLogoImage.setBackgroundResource(R.drawable.i_add_room);
		modelLogoImage.setClickable(false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(this, 52), DisplayUtil.dpToPx(this, 50));
		params.setMargins(DisplayUtil.dpToPx(this, 15), 0, 0, 0);
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		modelLogoImage.setLayoutParams(params);
		newView.addView(modelLogoImage);
		
		TextView modelName = new TextView(this.getApplicationContext());
		modelName.setText(getResources().getString(R.string.str_create_ir));
		modelName.setTextAppearance(this, R.style.set_textview_color_style);
		modelName.setDuplicateParentStateEnabled(true);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins(10, 0, 0, 0);
		params1.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		modelName.setLayoutParams(params1);
		newView.addView(modelName);
		
		newView.setOnClickListener(new AddSceneModelClickListener(ActivitySetAppliances.this));
		contentLayout.addView(newView);
	}
	
	
	/**
	 * Reloads the data first, then restores the title bar and rows, hides the list and empties the
	 * selection.
	 */
	private void exitDeleteMode()
	{
		refreshList();
		deleteMode = false;
		headTitleLayout.setVisibility(RelativeLayout.VISIBLE);
		headLeftLayout.setVisibility(RelativeLayout.GONE);
		headRightLayout.setVisibility(RelativeLayout.GONE);
		normalScrollView.setVisibility(ScrollView.VISIBLE);
		listView.setVisibility(ListView.GONE);
		selectedItems.clear();
	}


	/**
	 * Shows the left and right header bars and the selectable list in place of the title and rows;
	 * selectedItems is not cleared here.
	 */
	final void enterDeleteMode()
	{
		deleteMode = true;
		headTitleLayout.setVisibility(RelativeLayout.GONE);
		headLeftLayout.setVisibility(RelativeLayout.VISIBLE);
		headRightLayout.setVisibility(RelativeLayout.VISIBLE);
		normalScrollView.setVisibility(ScrollView.GONE);
		listView.setVisibility(ListView.VISIBLE);
	}


	@Override
	public void onInsertResult(Object pSrc, long pSessionId, boolean pSuccess,
			String pErrorMsg) 
	{
		
	}



	@Override
	public void onUpdateResult(Object pSrc, long pSessionId, boolean pSuccess,
			String pErrorMsg) 
	{
		
	}



	/**
	 * Only the response whose session ID matches deleteRequestId counts. Example: with 3 items
	 * selected, the handler gets message 1 with true only when deletePosition is 2; responses for
	 * positions 0 and 1 just set deleteDone.
	 */
	@Override
	public void onDeleteResult(Object pSrc, long pSessionId, boolean pSuccess,
			String pErrorMsg) 
	{
		LogUtil.log(LogLevel.INFO, "ActivitySetSceneModel", "OnRspDelete", 
				"--" + String.format(
						"删除家电： id = %d, result = %s, reason = %s", pSessionId, pSuccess, pErrorMsg));
		if(pSessionId == deleteRequestId)
		{
			deleteDone = true;
			if(selectedItems.size()-1 == deletePosition)
			{
				handler.obtainMessage(1, true).sendToTarget();
			}
		}
	}

	
	/**
	 * Back is handled here without calling super and returns false: in delete mode it exits that
	 * mode, otherwise it finishes. Other keys get the default behaviour.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(deleteMode)
			{
				exitDeleteMode();
			}
			else
			{
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
