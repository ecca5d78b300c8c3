/*
 * Shows the home's scenes as a two-column grid of SceneView cells and handles deleting, editing,
 * favoriting and highlighting them. onCreate and onActivityResult follow the same path: take the
 * connection's scene list, pad it to an even length, rebuild the rows, then highlight the scene
 * type saved in SharedPreferences. Scene-state and delete callbacks from the connection are
 * forwarded as what = 1 messages to Handler fields, and each progress dialog is shown alongside a
 * worker thread started for that operation. The scene field holds the entry that the dialog,
 * delete and edit paths act on.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.callback2.SceneListener;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.FavoriteDao;
import com.torvelin.model.DeviceEntry;
import com.torvelin.model.LogLevel;
import com.torvelin.model.Task;
import com.torvelin.model.TaskTarget;
import com.torvelin.util.AppConfig;
import com.torvelin.util.LogUtil;
import com.torvelin.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 此界面完成显示及交互操作
 */
public class ActivitySceneTemp extends BaseActivity implements FlagCallback, SceneListener {
	private static String tag = "ActivityScene";
	private LinearLayout contentLayout = null;
	private LinearLayout currentRow = null;
	/**
	 * Static, so the highlighted scene type is shared by every instance of this screen in the
	 * process; -1 means nothing has been highlighted yet.
	 */
	private static int selectedSceneType = -1;
	/**
	 * The same list object as dataService.scenes, so padding adds the placeholder to the
	 * connection's list as well.
	 */
	ArrayList scenes = null;
	private App app = null;
	/**
	 * Default width, overwritten in onCreate with the application's screen width before any cell
	 * is sized.
	 */
	private int screenWidth = 720;
	ClientBllCore dataService = null;
	/**
	 * After deleteScene runs, this holds the sequence of the second request it sent, the one for
	 * Favorite.
	 */
	long sessionId = -1L;
	/**
	 * favorite, isFavorite and favoriteIndex are filled in onPrepareDialog each time the scene
	 * menu dialog is shown.
	 */
	Task favorite;
	boolean isFavorite;
	int favoriteIndex;
	private FavoriteDeleteDialog sceneMenuDialog;
	ProgressDialog deleteDialog = null;
	ProgressDialog operateDialog = null;
    int deleteProgress = 0;
    int operateProgress = 0;
    private FavoriteDao favoriteManager;
    

	
	/**
	 * An even-index call (newRow true) starts a fresh currentRow and puts the cell in it without
	 * attaching the row. The next, odd-index call adds its cell and only then attaches the row to
	 * contentLayout. A row holding a single cell is therefore never shown, which is why the list
	 * is padded to an even length first.
	 */
	private void addSceneRow(DeviceEntry scene, boolean newRow) {
		System.out.println("------showBigLine:"+scene.getName()+","+scene.getState().toString());
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (newRow) {
			currentRow = new LinearLayout(getApplicationContext());
			currentRow.setLayoutParams(lparams);
			currentRow.setGravity(Gravity.CENTER);
		}
		LinearLayout itemLayout = new LinearLayout(getApplicationContext());
		lparams = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lparams.weight = 1f;
		lparams.setMargins(7, 14, 7, 0);
		itemLayout.setLayoutParams(lparams);
		itemLayout.setGravity(Gravity.CENTER);
		// Each cell is half the screen width minus AppConfig.cellMargin; zero width with weight 1
		// makes the two cells of a row share it equally.
		int width = screenWidth / 2 - AppConfig.cellMargin;
		// 内容
		switch (scene.getId()) {
		// This is the placeholder added by padScenesToEven: an empty View with height width*29/34,
		// e.g. width 340 gives 290, so the row keeps its shape.
		case -1: {// 空洞
			
			View view = new View(getApplicationContext());
			view.setLayoutParams(new LinearLayout.LayoutParams(width, width*29/34));
			itemLayout.addView(view);
			break;
		}
		
		// Ids 1 to 3 each get their own background and listener types. The view id is scene id *
		// 1000 + 1 (e.g. 2 becomes 2001), and updateSelectedHighlight finds cells by this same
		// scheme.
		case 1:{//在家
			SceneView sceneItem = new SceneView(this, null, width);
			sceneItem.setName(scene.getName());
			sceneItem.setTag(scene);
			sceneItem.setId(scene.getId() * 1000 + 1);
			sceneItem.setAllBackgroundResource(R.drawable.i_bg_scene_at_selector);
			sceneItem.setOnClickListener(new SceneTempItemClickListener(this));
			sceneItem.setOnLongClickListener(new SceneTempItemLongClickListener(this));
			itemLayout.addView(sceneItem);
			break;
		}
		case 2:{//睡眠
			SceneView sceneItem = new SceneView(this, null, width);
			sceneItem.setName(scene.getName());
			sceneItem.setTag(scene);
			sceneItem.setId(scene.getId() * 1000 + 1);
			sceneItem.setAllBackgroundResource(R.drawable.i_bg_scene_sleep_selector);
			sceneItem.setOnClickListener(new SceneTempRowClickListener(this));
			sceneItem.setOnLongClickListener(new SceneTempRowLongClickListener(this));
			itemLayout.addView(sceneItem);
			break;
		}
		case 3:{//离家
			SceneView sceneItem = new SceneView(this, null, width);
			sceneItem.setName(scene.getName());
			sceneItem.setTag(scene);
			sceneItem.setId(scene.getId() * 1000 + 1);
			sceneItem.setAllBackgroundResource(R.drawable.i_bg_scene_leave_selector);
			sceneItem.setOnClickListener(new SceneTempCellClickListener(this));
			sceneItem.setOnLongClickListener(new SceneTempCellLongClickListener(this));
			itemLayout.addView(sceneItem);
			break;
		}
		// Every id other than -1, 1, 2 and 3 is drawn with the normal background.
		default:{//普通情景模式
			SceneView sceneItem = new SceneView(this, null, width);
			sceneItem.setName(scene.getName());
			sceneItem.setTag(scene);
			sceneItem.setId(scene.getId() * 1000 + 1);
			sceneItem.setAllBackgroundResource(R.drawable.i_bg_scene_normal_selector);
			sceneItem.setOnClickListener(new TempItemClickListener(this));
			sceneItem.setOnLongClickListener(new TempLongClickListener(this));
			itemLayout.addView(sceneItem);
			break;
		}
		}

		if (newRow) {
			currentRow.addView(itemLayout);
		} else {
			currentRow.addView(itemLayout);
			contentLayout.addView(currentRow);
		}

	}
	

	@Override
	public void onInsertResult(Object sender, long sessionId, boolean result,
			String reason) {

	}

	@Override
	public void onUpdateResult(Object sender, long sessionId, boolean result,
			String reason) {

	}

	@Override
	public void onDeleteResult(Object sender, long sessionId, boolean result,
			String reason) {
		LogUtil.log(LogLevel.INFO, tag, "OnRspDelete",
				"--"
						+ String.format("删除设备： id = %d, result = %s, reason = %s",
								sessionId, result, reason));
		
		Message msg = new Message();
		// Only a successful delete reaches the handler as what = 1; a refused one times out.
		msg.what = 1;
		if (result)
			deleteHandler.sendMessage(msg);
	}

	/**
	 * Receives each changed scene from onSceneStateChanged as a what = 1 message with the scene as
	 * obj.
	 */
	public Handler sceneHandler = new TempDismissHandler(this);

	@Override
	public void onSceneStateChanged(DeviceEntry scene) {
		LogUtil.log(LogLevel.INFO, tag, "OnSceneStateChanged", "--"
				+ scene.getName() + "--state:"+ scene.getState().toString());
		// The same scene goes to both dialogHandler and sceneHandler as what = 1 with the scene as
		// obj, so the work is done when each handler processes its queue.
		dialogHandler.obtainMessage(1, scene).sendToTarget();
		sceneHandler.obtainMessage(1, scene).sendToTarget();
	}

	@Override
	public void onSceneSchedule(DeviceEntry scene) {

	}

	/**
	 * commit writes synchronously, so getSavedSceneType sees the new value at once.
	 */
	void saveSelectedSceneType(int type) {
		SharedPreferences preferences = getSharedPreferences(
				AppConfig.appName, MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(AppConfig.lastClickSceneKey, type);
		editor.commit();
	}

	/**
	 * Appends one entry with id -1 when the list has an odd, nonzero size, e.g. 5 scenes become 6.
	 * An empty or even-length list is left alone, so a second call made right after adds nothing.
	 */
	final void padScenesToEven()
	{
		if(scenes.size() > 0){
			if(scenes.size() % 2 != 0){
				DeviceEntry device = new DeviceEntry();
				device.setId(-1);
				scenes.add(device);
			}
		}
	}
	
	/**
	 * Clears the grid and re-adds every entry, passing newRow true for even indexes and false for
	 * odd ones, so 6 entries make 3 rows.
	 */
	final void rebuildSceneRows(){
		contentLayout.removeAllViews();
		for (int i = 0; i < scenes.size(); i++) {
			if (i % 2 == 0) {
				addSceneRow((DeviceEntry) scenes.get(i), true);
			} else {
				addSceneRow((DeviceEntry) scenes.get(i), false);
			}
		}
	}
	
	/**
	 * Ids 1 to 3 are refused with a toast. Otherwise, when there is a network, it shows the delete
	 * dialog and sends two requests, but only while that dialog is showing. One goes to Scene
	 * keyed by ID, the other to Favorite keyed by ContentID and ContentType Scene, so Favorite
	 * records for this scene are addressed too.
	 */
	final void deleteScene()
	{
		if(scene.getId() == 1
				|| scene.getId() == 2
				|| scene.getId() == 3){
			Toast.makeText(
					ActivitySceneTemp.this,
					getResources().getString(R.string.str_cannot_del_scence),
					Toast.LENGTH_SHORT).show();
		}else{
			if(NetworkUtils.isNetworkConnected(ActivitySceneTemp.this)){
				startDelete();
				if (deleteDialog.isShowing()) {
					sessionId = dataService.nextSequence();
					dataService.syncManager.sendAltRequest(sessionId, "Scene", new String[]{"ID"},
							new Object[]{scene.getId()});
					
					// Each request takes its own sequence number from nextSequence.
					sessionId = dataService.nextSequence();
					dataService.syncManager.sendAltRequest(sessionId,"Favorite", 
							new String[]{"ContentID","ContentType"},
							new Object[]{scene.getId(),TaskTarget.Scene.toString()});
				}
			}else{
				Toast.makeText(ActivitySceneTemp.this, getResources().getString(R.string.str_net_unable), Toast.LENGTH_SHORT).show();
			}
		}
	
	}

	/**
	 * Read by deleteScene, editScene and onPrepareDialog, so it must be set before any of them
	 * runs.
	 */
	DeviceEntry scene;
	
	/**
	 * Passes the scene serialized in the intent extras and starts the edit screen with request
	 * code 0. onActivityResult rebuilds the grid on any return, whatever the result code.
	 */
	final void editScene()
	{
		Intent intent = new Intent(ActivitySceneTemp.this,ActivitySetSceneModelEdit.class);
		Bundle mbundle = new Bundle();
		mbundle.putSerializable("com.lenovo.bean.ser", scene);
		intent.putExtras(mbundle);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Gets a what = 1 message from onDeleteResult when a delete succeeds.
	 */
	public Handler deleteHandler = new TempDeleteHandler(this);

											
											
	/**
	 * Sends a Log record whose seven values line up by position with the seven names. They are the
	 * current local time, the action text, the profile name and the platform, with Module, Room
	 * and Status left empty.
	 */
	void writeLog(String action){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date myDate = new Date();
		String[] names = new String[] { "Time",
				"Content", "Module",
				"UserName", "Client",
				"Room", "Status" };
		Object[] values = new Object[] { simpleDateFormat.format(myDate),
				action, "",	app.getProfile().getName(),
				app.getPlatform(), "", "" };
		
		dataService.syncManager.sendObjectRequest(dataService.nextSequence(), "Log",names, values);
	}

	/**
	 * Returns -1 when nothing has been saved, which updateSelectedHighlight treats as no
	 * selection.
	 */
	private int getSavedSceneType() {
		SharedPreferences preferences = getSharedPreferences(
				AppConfig.appName, MODE_PRIVATE);
		int state = preferences.getInt(AppConfig.lastClickSceneKey, -1);
		return state;
	}
	
	// 先恢复上次选中项的背景，再高亮保存的情景
	final void updateSelectedHighlight()
	{
		// First resets the previously highlighted cell, found by the type * 1000 + 1 id scheme, to
		// its plain selector; a cell that is not found is skipped.
		if(selectedSceneType > 0){
	    	SceneView sceneItem =  (SceneView)findViewById(selectedSceneType*1000+1);
	    	if(sceneItem!=null){
				switch(selectedSceneType){
				case 1:
					sceneItem.setAllBackgroundResource(R.drawable.i_bg_scene_at_selector);
					break;
				case 2:
					sceneItem.setAllBackgroundResource(R.drawable.i_bg_scene_sleep_selector);
					break;
				case 3:
					sceneItem.setAllBackgroundResource(R.drawable.i_bg_scene_leave_selector);
					break;
				default:
					sceneItem.setAllBackgroundResource(R.drawable.i_bg_scene_normal_selector);
					break;
				}
	    	}
		}
		
		// Then gives the saved type its _2 selector, e.g. saved 3 finds view 3001 and sets the
		// leave _2 background. selectedSceneType is updated even when no view was found, so the
		// next call resets from this type.
		int state = getSavedSceneType();
		if ( state >= 0) {
	    	SceneView sceneItem =  (SceneView)findViewById(state*1000+1);
	    	if(sceneItem!=null){
				switch(state){
				case 1:
					sceneItem.setAllBackgroundResource(R.drawable.i_bg_scene_at_2_selector);
					break;
				case 2:
					sceneItem.setAllBackgroundResource(R.drawable.i_bg_scene_sleep_2_selector);
					break;
				case 3:
					sceneItem.setAllBackgroundResource(R.drawable.i_bg_scene_leave_2_selector);
					break;
				default:
					sceneItem.setAllBackgroundResource(R.drawable.i_bg_scene_normal_2_selector);
					break;
				}
	    	}
			selectedSceneType = state;
		}
	}
	
	/**
	 * Shows a dialog that neither the back key nor an outside touch can dismiss.
	 * TempTimeoutRunnable starts on its own thread only while that dialog is showing.
	 */
	final void startOperation()
	{
		operateProgress = 0;
		operateDialog = ProgressDialog.show(
				this,
				"",
				getResources().getString(
						R.string.st_isoperating), true);
		operateDialog.setCancelable(false);
		operateDialog.setCanceledOnTouchOutside(false);
		if (operateDialog != null && operateDialog.isShowing()) {
			new Thread(new TempTimeoutRunnable(this)).start();
		}
	}
	
	
	/**
	 * Receives the same scene-state messages as sceneHandler.
	 */
	private Handler dialogHandler = new SceneTempStateHandler(this);
	
	/**
	 * Resets deleteProgress, shows the non-cancelable delete dialog and starts
	 * TempCloseProgressRunnable on its own thread. deleteScene checks the same isShowing state
	 * before it sends its requests.
	 */
	private void startDelete() {

		deleteProgress = 0;
		deleteDialog = ProgressDialog.show(
				this, 
				getResources().getString(R.string.str_req_delete), 
				getResources().getString(R.string.str_deleteing), true);
		deleteDialog.setCancelable(false);
		if (deleteDialog.isShowing()) {
			new Thread(new TempCloseProgressRunnable(this)).start();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Re-reads the connection's list whenever a started screen returns. Padding must come
		// before the rebuild so the last row gets attached, and highlighting must come after it so
		// findViewById sees the new cells.
		scenes = dataService.scenes;
		/*
		 *如果元素个数不是偶数，会影响整个布局，这里对个数进行一次
		 *校验，如果奇数，就填充一个空的视图占位
		 */
		padScenesToEven();
		
		rebuildSceneRows();
		updateSelectedHighlight();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_scene);
		
		contentLayout = (LinearLayout) findViewById(R.id.id_lay_content);
		
		app = (App) getApplication();
		
		// 当前窗口对象添加到app中
		app.setSceneActivity(this);
		
		dataService = app.getConnection();
		// Registers for onSceneStateChanged and as syncManager's FlagCallback, which delivers
		// onDeleteResult.
		dataService.deviceController.addSceneListener(this);
		dataService.syncManager.setStatusListener(this);
		favoriteManager = new FavoriteDao(ActivitySceneTemp.this);
		
		// Must be set before rebuildSceneRows, because every cell width is derived from it.
		screenWidth = app.getScreenWidth();
		
		scenes = dataService.scenes;
		padScenesToEven();

		rebuildSceneRows();
		updateSelectedHighlight();
	}

	/*
	 * 事件：activit创建dialog时被调用,只调用一次。创建对话框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// One FavoriteDeleteDialog serves every dialog id; onPrepareDialog refills it for the
		// current scene each time it is shown.
		sceneMenuDialog = new FavoriteDeleteDialog(this);
		return sceneMenuDialog;
	}

	// SyncManager keeps one FlagCallback, which the screens opened from here take over or clear.
	@Override
	protected void onResume() {
		super.onResume();
		dataService.syncManager.setStatusListener(this);
	}

	/*
	 * 事件：activit销毁时被调用
	 */
	@Override
	protected void onDestroy() {
		
		LogUtil.log(LogLevel.INFO, tag, "onDestroy()", 
				getResources().getString(R.string.str_destory));

		// This undoes the deviceController registration and the app reference set in onCreate.
		dataService.deviceController.removeSceneListener(this);
		app.setSceneActivity(null);
		operateDialog = null;
		super.onDestroy();
	}

	/*
	 * 事件：在dialog对象创建之后调用，可对dialog属性设置,每次都被调用。关联数据和跟新显示对话框
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		TextView dialogTitleView = (TextView) sceneMenuDialog.findViewById(R.id.id_title_name);
		
		Button deleteButton = (Button) sceneMenuDialog.findViewById(R.id.id_btn_delete);
		Button favoriteButton = (Button) sceneMenuDialog.findViewById(R.id.id_btn_favorite);
		Button cancelButton = (Button) sceneMenuDialog.findViewById(R.id.id_btn_back);
		Button saveButton = (Button) sceneMenuDialog.findViewById(R.id.id_btn_edit);
		
		dialogTitleView.setText(scene.getName());
		
		
		// Builds a favorite Task for the current scene. Its sequence is one past the highest
		// stored, or 1 when getMaxSequence returns -1, e.g. a maximum of 4 gives 5. isFavorite
		// then picks the yes or no background.
		favorite = new Task();
		favorite.setContentType(TaskTarget.Scene);
		favorite.setContentId(scene.getId());
		favoriteIndex = favoriteManager.getFavoriteCount(); 
		int maxIndexInDB = favoriteManager.getMaxSequence();
		favorite.setSequence(maxIndexInDB == -1?1:(maxIndexInDB+1));
		isFavorite = favoriteManager.isFavorite(favorite);
		
		if(isFavorite)
		{
			favoriteButton.setBackgroundResource(R.drawable.i_bg_favorite_yes);
		}
		else
		{
			favoriteButton.setBackgroundResource(R.drawable.i_bg_favorite_no);
		}
		
		// New listeners are attached on every show so that each one gets the current dialog id;
		// favoriteButton is also passed to its own listener.
		favoriteButton.setOnClickListener(new TempFavoriteListener(this, favoriteButton, id));
		deleteButton.setOnClickListener(new TempConfirmListener(this, id));
		saveButton.setOnClickListener(new TempSaveListener(this, id));
		cancelButton.setOnClickListener(new TempDismissListener(this, id));
		super.onPrepareDialog(id, dialog);
	}

}
