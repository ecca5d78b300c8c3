/*
 * Hosts a colour picker view and saves newly picked colours to the gateway as ThemeSolidColor
 * records. The view calls back through ColorPickerListener: onCancel sets running and restarts a
 * refresh thread, onConfirm clears running and interrupts that thread, and onColorSelected stores
 * the mode. onColorPicked checks a colour against the recent list, then shows a progress dialog
 * with a countdown thread and sends an insert. The reply is matched by requestId and posted to
 * resultHandler. The close button unregisters the listener, signals closeHandler and finishes.
 */
package com.smarthome.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.ThemeSolidColorDao;
import com.torvelin.model.Area;

import java.util.List;

public class ActivityColorSeban extends BaseActivity implements View.OnClickListener, FlagCallback, ColorPickerListener {

	App app;
	int mode = 0;
	/**
	 * Set by onCancel and cleared by onConfirm and onDestroy; the refresh runnable receives this
	 * activity, so the flag and the thread field are shared with it.
	 */
	boolean running = false;
	String selectedColor = null;
	/**
	 * 用于跟踪保存颜色
	 */
	long requestId = -1;
	/**
	 * 用于跟踪删除过期颜色
	 */
	long deleteRequestId = -1;
	private ClientBllCore dataManager = null;
	ProgressDialog progressDialog = null;
	int progress = 0;
	public Handler updateHandler = new ColorSebanHandler(this);
	public Handler closeHandler = new ColorSebanHandler2(this);
	SebanHandler resultHandler = new SebanHandler(this);
	/**
	 * Created but not started here; onCancel starts it for the first time and each later call
	 * swaps in a fresh thread.
	 */
	private Thread workerThread = new Thread(new ColorSebanRefreshRunnable(this));
	private Context context;
	private LinearLayout sebanLayout;
	private Button addButton;
	private void initViews() {
		sebanLayout = (LinearLayout) findViewById(R.id.id_seban_lay);
		// Relies on context, which onCreate assigns before calling initViews; the picker is sized
		// to the screen dimensions held by App.
		ColorPickerView view = new ColorPickerView(context, 0, this, app.getScreenWidth(), app.getScreenHeight());
		sebanLayout.addView(view);
		
		addButton = (Button) findViewById(R.id.id_btn_add);
		addButton.setOnClickListener(new ColorCurrentClickListener(this));
		
		Button noBtn = (Button)this.findViewById(R.id.id_btn_no);
		noBtn.setOnClickListener(this);
	}
	
	private void showProgress() {
		// Opens a dialog only when none is showing, so repeated saves do not start extra countdown
		// threads.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progress = 0;
			progressDialog = ProgressDialog.show(this, "",
					getResources().getString(R.string.str_updating), true);
			progressDialog.setCancelable(false);
			if (progressDialog.isShowing()) {
				new Thread(new ColorSebanCountdown(this)).start();
			}
		}
	}
	
	private void saveColor() {
		requestId = dataManager.nextSequence();
		
		String[] attribs = { "Color",
				"IsLike" };
		Object[] values = { this.selectedColor, 1 // 1表示保存颜色
		};
		// The listener is set again before each send, so replies still arrive after another screen
		// has replaced it.
		dataManager.syncManager.setStatusListener(this);
		dataManager.syncManager.sendObjectRequest(requestId, "ThemeSolidColor", attribs, values);
	}
	
	/**
	 * Keeps the last 8 in DAO order and deletes the first size - 8, e.g. indices 0 to 3 of 12.
	 */
	final void trimColorHistory() {
		// 只保留最多8个常用颜色
		ThemeSolidColorDao themeDao = new ThemeSolidColorDao(
				this);
		List<Area> list = themeDao.getSolidColorsByLike(true);
		if (list != null && list.size() > 8) {
			for (int i = 0; i < list.size()-8; i++) {
				deleteRequestId = dataManager.nextSequence();
				// 删除时只要提供ID
				String[] attribs = { "ID" };
				Object[] values = { list.get(i).getId()};
				dataManager.syncManager.sendAltRequest(
						deleteRequestId,
						"ThemeSolidColor",
						attribs, values);
			}
		}
	}
	
	@Override
	public void onCancel() {
		System.out.println("------------颜色开始");
		running = true;
		// 中断线程的等待，继续更新
		workerThread.interrupt();
		// 重新开启线程
		workerThread = new Thread(new ColorSebanRefreshRunnable(this));
		workerThread.start();
	}

	@Override
	public void onColorSelected(int mode) {
		this.mode = mode;
	}

	public void onColorPicked(int r, int g, int b) {
		// 转换成十六进制  
	    String hexColor = String.format("#%02X%02X%02X", r, g, b);  
	    
	    ThemeSolidColorDao themeDao = new ThemeSolidColorDao(
				this);
	    
		List<Area> list = themeDao.getSolidColorsByLike(true);
		if (list != null) {
			// Over 8 stored colours, only the last 8 are checked for a case-insensitive duplicate;
			// a null list saves nothing.
			if (list.size() > 8) {
				for (int i = list.size() - 8; i < list.size(); i++) {
					if (list.get(i).getColor().equalsIgnoreCase(hexColor)) {
						return;
					}
				}
			} else {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getColor().equalsIgnoreCase(hexColor)) {
						return;
					}
				}
			}
			
			selectedColor = hexColor;
			showProgress();
			saveColor();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_colorseban_new);
		context = this;
		
		app = (App) this.getApplication();
		dataManager = app.getConnection();
		dataManager.syncManager.setStatusListener(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag and then interrupting lets a waiting worker wake and see that it
		// should stop.
		running = false;
		workerThread.interrupt();
		super.onDestroy();
	}

	@Override
	public void onInsertResult(Object sender, long cookie, boolean result,
			String desc) {
		
		if (cookie == this.requestId) {
			// Only the reply to the latest insert is forwarded, as message what 2 with a Boolean.
			resultHandler.obtainMessage(2, Boolean.valueOf(result)).sendToTarget();
		}
	}

	@Override
	public void onUpdateResult(Object sender, long cookie, boolean result,
			String desc) {
		
	}

	@Override
	public void onDeleteResult(Object sender, long cookie, boolean result,
			String desc) {
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.id_btn_no:
			dataManager.syncManager.setStatusListener(null);
			// closeHandler is signalled before finish.
			closeHandler.sendEmptyMessage(0);
			finish();
			break;
		}
	}

	@Override
	public void onConfirm() {
		System.out.println("------------颜色结束");
		// Cleared before the interrupt, so the woken worker finds running false.
		running = false;
		// 中断线程的睡眠
		workerThread.interrupt();
	}
}
