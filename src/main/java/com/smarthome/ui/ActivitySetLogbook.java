/*
 * Shows the event log as a table whose child 0 is a header row and whose data rows each start with
 * the record id. onCreate registers for list replies, shows a progress dialog and schedules
 * initTask. A drag that ends at the bottom or top of the scroll view sends a new page request
 * built from the id in the last or first row. onListLoaded copies the returned records into
 * logRecords under dataLock and posts message 1 to logHandler. refreshRows then merges logRecords
 * into the table, above or below the existing rows, and caps its size.
 */
package com.smarthome.ui;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.client.ClientBllCore;
import com.torvelin.callback2.ListCallback;
import com.torvelin.model.EventRecord;
import com.torvelin.model.LogLevel;
import com.torvelin.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ActivitySetLogbook extends BaseActivity implements View.OnClickListener, View.OnTouchListener, ListCallback {
	
	private final int pageSize = 10;//每页日志数
	private static String logTag = "ActivitySetLogbook"; 
	SimpleDateFormat timeFormat;//日期格式
	TableLayout logTable;//日志事件表布局
	UCMyScrollView logScroll;//滚动布局
	private RelativeLayout headLayout;//头布局
	private int touchStartY;//触摸屏幕开始时的Y坐标值
	private boolean touchMoving = false;//是否正在滑动
	/**
	 * Guards logRecords between onListLoaded and refreshRows; being reentrant lets refreshRows
	 * lock again inside its own locked section.
	 */
	private Lock dataLock;
	private List logRecords = null;//日志
	private App app = null;//存放对象
	ClientBllCore dataSession = null;//服务连接对象
	TextView headerText;
	int scrollY = 0;
	long queryId = -1;//日志请求ID
	ProgressDialog progressDialog = null;
	/**
	 * Reset to 0 each time startQuery shows a new progress dialog.
	 */
	int progressState = 0;
	int lastChildCount;
	int lastFirstId;
	int lastLastId;
	/**
	 * True after the table is first filled or newer rows are put above; false after older rows are
	 * appended below.
	 */
	Boolean atTop = true;
	
	/**
	 * Runs initTask 500 ms after onCreate.
	 */
	Handler mainHandler = new Handler();  
	Runnable initTask = new LogbookLayoutRunnable(this);

	public ActivitySetLogbook() {
		this.dataLock = new ReentrantLock();
	}

	//绑定组件
	private void bindViews() {
		// The header row is added first, so it is always child 0 and data rows start at index 1;
		// refreshRows and onTouch rely on this.
		TableRow headerRow = null;
		headLayout = (RelativeLayout) findViewById(R.id.id_layout_head);
		headLayout.setOnClickListener(this);
		logTable = (TableLayout) findViewById(R.id.tl_table_log);
		logTable.setStretchAllColumns(true);
		logScroll = (UCMyScrollView) findViewById(R.id.tl_scrollview_log);
		logScroll.setOnTouchListener(this);
		headerRow = new TableRow(this);
		this.addHeaderCell(headerRow, this.getResources().getString(R.string.str_number));
		this.addHeaderCell(headerRow, this.getResources().getString(R.string.str_time));
		this.addHeaderCell(headerRow, this.getResources().getString(R.string.str_account));
		this.addHeaderCell(headerRow, this.getResources().getString(R.string.str_terminal));
		this.addHeaderCell(headerRow, this.getResources().getString(R.string.str_moduel));
		this.addHeaderCell(headerRow, this.getResources().getString(R.string.str_descrip));
		this.addHeaderCell(headerRow, this.getResources().getString(R.string.str_video));
		this.addHeaderCell(headerRow, this.getResources().getString(R.string.str_pic));
		logTable.addView(headerRow);
	}

	//添加单元格
	private void addCell(TableRow row, String text) {
		TextView cell = new TextView(this);
		cell.setText(text);
		cell.setTextSize(20.0F);
		cell.setGravity(Gravity.LEFT);
		cell.setPadding(10, 5, 10, 5);
		cell.setTextColor(Color.rgb(88, 93, 111));
		row.addView(cell);
	}

	//添加日志行
	private void addLogRow(EventRecord record, Boolean insertAtTop) {
		// The first cell holds the record id as text, which refreshRows and onTouch parse back
		// with Integer.parseInt. Eight cells match the eight header columns.
		TableRow row = new TableRow(this);
		this.addCell(row, new StringBuilder(String.valueOf(record.getId())).toString());
		if (record.getTime() != null) {
			this.addCell(row, this.timeFormat.format(record.getTime()));
		} else {
			this.addCell(row, "");
		}

		if (record.getSource() != null) {
			this.addCell(row, record.getSource());
		} else {
			this.addCell(row, "");
		}

		if (record.getRemark() != null) {
			this.addCell(row, record.getRemark());
		} else {
			this.addCell(row, "");
		}

		if (record.getAuthor() != null) {
			this.addCell(row, record.getAuthor());
		} else {
			this.addCell(row, "");
		}

		if (record.getTitle() != null) {
			this.addCell(row, record.getTitle());
		} else {
			this.addCell(row, "");
		}

		// The video and picture columns are left blank.
		this.addCell(row, "");
		this.addCell(row, "");
		// Index 1 places the row directly below the header.
		if (insertAtTop) {
			logTable.addView(row, 1);
		} else {
			logTable.addView(row);
		}
	}

	/**
	 * Compares the first record's id with the id in the table's first data row. An empty table
	 * gets every record appended, and newer records go above. An older first record causes every
	 * record to be appended below, and an equal id changes nothing. Past 200 children, 10 rows are
	 * dropped from the side away from the new rows.
	 */
	final void refreshRows() {
		int firstId;
		this.dataLock.lock();
		try {
		// With no records nothing happens, and the outer finally still releases the lock.
		if (this.logRecords.size() >= 1) {
			if (logTable.getChildCount() > 1) {
				firstId = Integer.parseInt(((TextView) ((TableRow) this.logTable.getChildAt(1)).getChildAt(0)).getText().toString());
			} else {
				firstId = -1;
			}

			Iterator iterator;
			EventRecord record;
			if (firstId == -1) {
				this.dataLock.lock();

				try {
					iterator = this.logRecords.iterator();

					while (iterator.hasNext()) {
						record = (EventRecord) iterator.next();
						this.addLogRow(record, Boolean.valueOf(false));
					}
				} finally {
					this.dataLock.unlock();
				}
				this.atTop = true;
				// Each change posts refreshTask 200 ms later.
				this.refreshHandler.postDelayed(this.refreshTask, 200L);
			} else {
				int index;
				if (((EventRecord) this.logRecords.get(0)).getId() > firstId) {
					this.dataLock.lock();

					try {
						// Walks backwards, inserting each newer record at index 1. With firstId 20
						// and records 25 down to 16, it inserts 21, then 22 above it, up to 25 on
						// top, and skips 20 to 16.
						for (index = this.logRecords.size() - 1; index >= 0; --index) {
							record = (EventRecord) this.logRecords.get(index);
							if (record.getId() > firstId) {
								this.addLogRow(record, Boolean.valueOf(true));
							}
						}
					} finally {
						this.dataLock.unlock();
					}

					// Drops the 10 bottom rows so the table does not keep growing.
					if (this.logTable.getChildCount() > 200) {
						index = 0;

						while (index < 10) {
							this.logTable.removeViewAt(this.logTable.getChildCount() - 1);
							++index;
						}
					}
					this.atTop = true;
					this.refreshHandler.postDelayed(this.refreshTask, 200L);
				} else if (((EventRecord) this.logRecords.get(0)).getId() < firstId) {
					this.dataLock.lock();

					try {
						iterator = this.logRecords.iterator();

						while (iterator.hasNext()) {
							EventRecord item = (EventRecord) iterator.next();
							this.addLogRow(item, Boolean.valueOf(false));
						}
					} finally {
						this.dataLock.unlock();
					}

					if (this.logTable.getChildCount() > 200) {
						for (index = 0; index < 10; ++index) {
							// Here the 10 rows just below the header are dropped instead, since
							// new rows went to the bottom.
							this.logTable.removeViewAt(1);
						}
					}
					this.atTop = false;
					//延时指定时间事件
					this.refreshHandler.postDelayed(this.refreshTask, 200L);
				}
			}
		}
		} finally {
			this.dataLock.unlock();
		}

	}

	private void addHeaderCell(TableRow row, String text) {
		// Gravity 17 is Gravity.CENTER. headerText is overwritten on each call, so it holds only
		// the last header cell.
		this.headerText = new TextView(this);
		this.headerText.setText(text);
		this.headerText.setTextSize(21.0F);
		this.headerText.setGravity(17);
		this.headerText.setPadding(10, 5, 10, 5);
		this.headerText.setTextColor(Color.rgb(88, 93, 111));
		row.addView(this.headerText);
	}

	//显示进度条，并新建一个线程
	private void startQuery() {
		// A new dialog and timeout thread start only when none is showing; the dialog cannot be
		// cancelled by the user.
		if (this.progressDialog == null || !this.progressDialog.isShowing()) {
			this.progressState = 0;
			this.progressDialog = ProgressDialog.show(this, "",
					this.getResources().getString(R.string.str_queryinging), true);
			this.progressDialog.setCancelable(false);
			if (this.progressDialog.isShowing()) {
				(new Thread(new LogbookTimeoutRunnable(this))).start();
			}
		}

	}

	Handler refreshHandler = new Handler();
	Runnable refreshTask = new LogbookScrollRunnable(this);

	//接收日志数据
	@Override
	public void onListLoaded(Object source, long requestId, int result, List records) {
		LogUtil.log(LogLevel.DEBUG, logTag, "OnRspLog()", "日志列表："+records.size());
		Iterator iterator;
		EventRecord record;
		this.dataLock.lock();
		try {
			if (result != 0) {
				this.logRecords.clear();

				iterator = records.iterator();

				while (iterator.hasNext()) {
					record = (EventRecord) iterator.next();
					this.logRecords.add(record);
				}
			}

			this.logHandler.obtainMessage(1, Integer.valueOf(result)).sendToTarget();
		} finally {
			this.dataLock.unlock();
		}

	}

	LogbookHandler logHandler = new LogbookHandler(this);
	
	@Override
	public void onClick(View view) {
		// Tapping the head row closes the log screen.
		switch (view.getId()) {
		case R.id.id_layout_head:
			this.finish();
			break;

		}
	}

	//在onCreate()中进行Activity的设置以及其需要初始化的一些组件、变量的定义
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_logbook);
		
		// Created before the listener is registered, so onListLoaded always has a list to fill.
		logRecords = new ArrayList();
		//获取ANDROID全局变量，需要在AndroidMainfest.xml的application中定义该变量
		app = (App) getApplication();
		//获取通信对象
		dataSession = app.getConnection();
		// With no connection, no list listener is set.
		if (dataSession != null)
			dataSession.syncManager.setListListener(this);
		//设置日期格式
		timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		bindViews();
		startQuery();
		mainHandler.postDelayed(initTask, 500L);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Clears the list listener so replies stop reaching the destroyed activity.
		if (this.dataSession != null) {
			this.dataSession.syncManager.setListListener(null);
		}

	}

	//滚动屏幕
	public boolean onTouch(View view, MotionEvent event) {
		// getY():获得点击时y的坐标值
		int touchY = (int) event.getY();
		// switch(event.getAction()) 。这种手势数据可以获得手指的up,down,和move;

		switch (event.getAction()) {
		// 用户拿开手指操作
		case 1:
			// 触摸是否正在滑动
			this.touchMoving = false;
			// Action 1 is ACTION_UP; a drag of 50 px or less is ignored. The start point is taken
			// at the first ACTION_MOVE, not at ACTION_DOWN.
			if (Math.abs(touchStartY - touchY) <= 50) {
			break;
			}
			this.scrollY = this.logScroll.getScrollY();

			// The bottom is reached when scrollY equals table height minus view height, e.g. 1500
			// - 800 = 700.
			if (this.scrollY == this.logTable.getHeight() - this.logScroll.getHeight()) {
				if (this.logTable.getChildCount() > 1) {
					int childCount = this.logTable.getChildCount();
					// The id of the last row is sent with the page size of 10.
					int lastId = Integer.parseInt(((TextView) ((TableRow) this.logTable.getChildAt(childCount-1)).getChildAt(0)).getText().toString());

					this.startQuery();
					this.queryId = this.dataSession.nextSequence();
					this.dataSession.syncManager.sendIntRequest(this.queryId, lastId, this.pageSize);
					LogUtil.log(LogLevel.DEBUG, logTag, "请求日志", "id："+((Object)lastId));
					}
			} else if (this.scrollY == 0 && this.logTable.getChildCount() > 1) {
			// At the top, the request uses the first row's id plus the page size, e.g. 40 gives
			// 50.
			int firstId = Integer.parseInt(((TextView) ((TableRow) this.logTable.getChildAt(1)).getChildAt(0)).getText().toString());

			this.startQuery();
			this.queryId = this.dataSession.nextSequence();
			this.dataSession.syncManager.sendIntRequest(this.queryId, firstId + this.pageSize, this.pageSize);
			LogUtil.log(LogLevel.DEBUG, logTag, "请求日志", "id："+((Object)firstId));
			}
			break;
		case 2:
			// Action 2 is ACTION_MOVE; only the first move of a drag records the start Y, until
			// release clears touchMoving.
			if (!this.touchMoving) {
				this.touchMoving = true;
				touchStartY = touchY;
			}
		}
	
		// Returning false lets the scroll view still handle the touch and scroll itself.
		return false;
	}
}
