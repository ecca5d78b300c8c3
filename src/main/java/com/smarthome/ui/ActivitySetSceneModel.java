/*
 * Lists every scene from SceneDao as a tappable row in a scrolling layout, followed by a row for
 * adding a new scene, and keeps a second, multi-select ListView over the same scene list for
 * deleting. Select mode swaps which of the two views and which header parts are visible, and
 * refreshList reloads the scenes and rebuilds both views. Delete replies from the connection are
 * matched against pendingDeleteId, and once the reply for the last selected position arrives a
 * message goes to the handler. Row clicks, long clicks, the progress timeout and the handler all
 * work through helper classes that are given this activity.
 */
package com.smarthome.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.adapter.MultiRoomAdapter;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.SceneDao;
import com.torvelin.model.DeviceEntry;
import com.torvelin.model.LogLevel;
import com.torvelin.util.DisplayUtil;
import com.torvelin.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself as the connection's status listener, so results for requests made here arrive
 * in the FlagCallback methods below.
 */
public class ActivitySetSceneModel extends BaseActivity implements FlagCallback {

	private RelativeLayout headTitleLayout;
	private RelativeLayout headLeftLayout;
	private RelativeLayout headRightLayout;
	private RelativeLayout deleteLayout;
	private ScrollView normalScroll;
	private LinearLayout contentLayout;

	// 多选占位数量
	TextView selectNumsText;
	// 数据集合
	List sceneList;
	/**
	 * Holds the entries picked in select mode; the adapter is handed this same reference, and
	 * exitSelectMode empties it.
	 */
	List selectedList;
	// 多选ListView
	ListView selectListView;
	/**
	 * Static, so one adapter is shared by every instance of this screen; it is replaced on each
	 * refreshList and set to null in onDestroy.
	 */
	public static MultiRoomAdapter adapter;

	// 情景 Dao
	SceneDao sceneDao;

	// 是否多选状态
	private boolean selectMode = false;
	// 适配器项目大小
	static int itemSize = 50;

	// 通信连接
	private App app = null;
	/**
	 * Connection taken from App; it may be null, and each use in this class checks for that before
	 * setting or clearing the status listener.
	 */
	ClientBllCore session = null;

	// 待删除情景ID
	long pendingDeleteId = -1;
	// 待删除情景位置
	int pendingDeletePos = -1;
	// 删除完成标志
	boolean deleteDone = false;

	// 工作线程
	Thread workerThread = null;
	// 等待框
	ProgressDialog progressDialog = null;
	// 计时
	int progressCounter = 0;

	// 事件处理器
	SceneModelHandler handler = new SceneModelHandler(this);

	// 增加情景项
	private void addSceneView(DeviceEntry scene) {
		// Builds one row 70 dp tall holding the scene name and appends it to contentLayout, so
		// rows appear in the order of sceneList.
		LinearLayout roomLayout;
		// 布局类型
		roomLayout = new LinearLayout(this.getApplicationContext());
		// 点选效果
		roomLayout.setBackgroundResource(R.drawable.i_setmenu_selector);
		// 布局尺寸
		roomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(this,70)));
		// 文本
		TextView text = new TextView(this.getApplicationContext());
		// 文本为情景名
		text.setText(scene.getName());
		// 样式
		text.setTextAppearance(this, R.style.set_textview_color_style);

		// Makes the text take its drawable state from the row, so pressing the row also counts as
		// pressing the text.
		text.setDuplicateParentStateEnabled(true);

		// Layout Params：宽度包裹，高度包裹
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The left margin is 20 raw pixels, while the row height is converted from dp.
		layoutParams.setMargins(20, 0, 0, 0);
		layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		text.setLayoutParams(layoutParams);

		// 文本加入Listitem
		roomLayout.addView(text);

		// 设置ID为情景ID
		roomLayout.setId(scene.getId());

		// 设置标记为情景
		roomLayout.setTag(scene);

		// 注册长按监听器
		roomLayout.setOnLongClickListener(new SceneModelLongClickListener(this));

		// The row's id is the scene id and its tag is the DeviceEntry, and both listeners receive
		// this row as their view.
		roomLayout.setOnClickListener(new SceneModelEditClickListener2(this));

		// 将列表项加入列表
		contentLayout.addView(roomLayout);
	}

	/**
	 * Shows the non-cancelable wait dialog, or only changes its text when one is already open.
	 */
	void showProgress( String message ) {
		if ( progressDialog != null && progressDialog.isShowing() ) {
			// An open dialog keeps its counter running, and no second timeout thread is started.
			progressDialog.setMessage(message);
		} else {
			// Only a newly created dialog restarts progressCounter from 0.
			progressCounter = 0;
	    	progressDialog = ProgressDialog.show(
					this,
					"", message, true);
			progressDialog.setCancelable(false);
			if ( progressDialog.isShowing() ) {
				// The timeout thread starts only when the dialog really shows, one thread per new
				// dialog.
				new Thread( new SceneModelTimeoutRunnable(this)).start();
			} // if ( progressDialog.isShowing() )
		} // if ( progressDialog != null && progressDialog.isShowing() )
	}
	
	// 初始化视图
	private void initViews() {
		// 多选删除布局
		deleteLayout = (RelativeLayout) findViewById(R.id.id_lay_delete);

		// 普通布局
		normalScroll = (ScrollView) findViewById(R.id.id_lay_normal);

		// 头部项
		headTitleLayout = (RelativeLayout) findViewById(R.id.id_lay_head_title);
		headLeftLayout = (RelativeLayout) findViewById(R.id.id_lay_head_left);
		headRightLayout = (RelativeLayout) findViewById(R.id.id_lay_head_right);

		// 情景列表布局
		contentLayout = (LinearLayout) findViewById(R.id.id_lay_content);

		// 多选选则数量
		selectNumsText = (TextView) findViewById(R.id.id_text_nums);

		// Needs sceneList and selectedList to be set first, which onCreate does before calling
		// initViews.
		adapter = new MultiRoomAdapter(this, sceneList, selectedList, itemSize);

		// 多选列表
		selectListView = (ListView) findViewById(R.id.id_listview_select);
		// 适配器
		selectListView.setAdapter(adapter);
		// 分割线
		selectListView.setDivider(null);

		// 点击事件监听器
		selectListView.setOnItemClickListener(new SceneModelItemClickListener(
				this));

		deleteLayout.setOnClickListener(new SceneModelDeleteClickListener(this));

		headTitleLayout
				.setOnClickListener(new SceneModelCloseClickListener(this));
	}

	/**
	 * Resets the selection count text, reloads the scenes, gives the ListView a new adapter and
	 * rebuilds the row views.
	 */
	private void refreshList() {
		selectNumsText.setText(getResources().getString(R.string.st_select0));
		// The old list is emptied before the reload; the previous adapter was built on that same
		// list, so a new adapter is created below.
		if ( sceneList != null ) sceneList.clear();
		sceneList = sceneDao.getAllScenes();
		adapter = new MultiRoomAdapter(this, sceneList, selectedList, itemSize);
		selectListView.setAdapter(adapter);
		contentLayout.removeAllViews();
		// A null result leaves contentLayout empty with no add row, whereas onCreate always
		// appends the add row.
		if (sceneList != null) {
			Iterator iterator = sceneList.iterator();
			while (iterator.hasNext()) {
				DeviceEntry scene = (DeviceEntry) iterator.next();
				addSceneView(scene);
			}
			addAddButton();
		}
	}

	/**
	 * Builds the final row: a 52 by 50 dp icon placed 15 dp from the left, then the new-scene
	 * label, with the click listener on the whole row.
	 */
	private void addAddButton() {
		LinearLayout roomLayout;

		roomLayout = new LinearLayout(this.getApplicationContext());

		// 普通背景
		roomLayout.setBackgroundResource(R.drawable.i_setmenu_selector);
		roomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(this,70)));

		// 图标Button
		Button button = new Button(this.getApplicationContext());
		button.setBackgroundResource(R.drawable.i_add_room);
		// Clicks go to the row rather than to the icon button.
		button.setClickable(false);
		// 尺寸 52*50
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.dipToPx(this,52), DisplayUtil.dipToPx(this,50));
		layoutParams.setMargins(DisplayUtil.dipToPx(this,15), 0, 0, 0);
		layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		button.setLayoutParams(layoutParams);
		roomLayout.addView(button);

		TextView text = new TextView(this.getApplicationContext());

		text.setText(getResources().getString(R.string.st_newscenemode));
		text.setTextAppearance(this, R.style.set_textview_color_style);

		text.setDuplicateParentStateEnabled(true);

		// Layout Params：宽度包裹，高度包裹
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The label margin is 10 raw pixels, not dp.
		layoutParams.setMargins(10, 0, 0, 0);
		layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		text.setLayoutParams(layoutParams);

		roomLayout.addView(text);

		// 注册点击监听器
		roomLayout.setOnClickListener(new SceneModelAddClickListener(this));

		// 将列表项加入列表
		contentLayout.addView(roomLayout);
	}

	/**
	 * Rebuilds the lists first, then switches back to the normal views, and empties selectedList
	 * last.
	 */
	private void exitSelectMode() {
		refreshList();
		selectMode = false;
		// 切换回普通模式视图组件可见性
		headTitleLayout.setVisibility(View.VISIBLE);
		headLeftLayout.setVisibility(View.GONE);
		headRightLayout.setVisibility(View.GONE);
		normalScroll.setVisibility(View.VISIBLE);
		selectListView.setVisibility(View.GONE);

		selectedList.clear();
	}

	/**
	 * Only sets the flag and swaps visibility; selectedList and the adapter are left as they are.
	 */
	final void enterSelectMode() {
		selectMode = true;
		headTitleLayout.setVisibility(View.GONE);
		headLeftLayout.setVisibility(View.VISIBLE);
		headRightLayout.setVisibility(View.VISIBLE);
		normalScroll.setVisibility(View.GONE);
		selectListView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onInsertResult(Object sender, long reqNo, boolean success,
			String error) {
	}

	@Override
	public void onUpdateResult(Object sender, long reqNo, boolean success,
			String error) {
	}

	@Override
	public void onDeleteResult(Object sender, long reqNo, boolean success,
			String error) {
		// 记下硬件通信日志
		LogUtil.log(
				LogLevel.INFO,
				"ActivitySetSceneModel",
				"OnRspDelete",
				"--" + String.format("删除情景： id = %d, result = %s, reason = %s", reqNo, success, error));

		// Only a reply carrying pendingDeleteId counts; replies with other numbers are just
		// logged.
		if ( reqNo == pendingDeleteId ) {
			deleteDone = true;
			// The message is posted only when the pending position is the last selected index. For
			// example, with three entries selected, position 2 triggers it and positions 0 and 1
			// do not.
			if (( selectedList.size() - 1 ) == pendingDeletePos ) handler.obtainMessage(1, Boolean.valueOf(true)).sendToTarget();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_scenemodel);

		app = (App) getApplication();
		session = app.getConnection();
		
		// session can be null here, and registration is then skipped.
		if ( session != null ) {
			session.syncManager.setStatusListener(this);
		}

		sceneDao = new SceneDao(this);

		sceneList = sceneDao.getAllScenes();

		selectedList = new ArrayList();
		
		// Scales the item size to the screen width: a 1080-pixel-wide screen gives 1080 × 114 /
		// 720 = 171.
		itemSize = (int)(app.getScreenWidth()*114.0/720.0);

		initViews();
		// Clears any children that come from the layout file before the scene rows are added.
		contentLayout.removeAllViews();
		if (sceneList != null) {
			Iterator iterator = sceneList.iterator();
			while (iterator.hasNext()) {
				DeviceEntry scene = (DeviceEntry) iterator.next();
				addSceneView(scene);
			}
		}

		// Here the add row is appended even when sceneList is null.
		addAddButton();

	}
	
	@Override
	protected void onDestroy() {
		if ( session != null ) {
			// Stops replies from reaching this activity once it is gone; after that the static
			// adapter is dropped and both lists are emptied.
			session.syncManager.setStatusListener(null);
		}
		adapter = null;
		if ( sceneList != null ) sceneList.clear();
		if ( selectedList != null ) selectedList.clear();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// In select mode, Back only leaves select mode and does not close the screen.
			if (selectMode) {
				exitSelectMode();
			} else {
				finish();
			}

			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		// Registration and the full list rebuild run on every resume, so scenes changed on other
		// screens show up here.
		if ( session != null ) {
			session.syncManager.setStatusListener(this);
		}
		refreshList();
		super.onResume();
	}

}
