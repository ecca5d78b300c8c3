/*
 * Shows event records in a table whose child 0 is a header row and whose later rows each hold one
 * record, with the record id as text in the first cell. A vertical swipe that ends at the top or
 * bottom of the scroll view reads the id of the nearest row, shows a progress dialog and asks the
 * sync manager for ten more records. onListLoaded copies each reply into the shared logs list
 * under the lock and posts it to uiHandler. refreshLogs then compares the first record's id with
 * the top row's id to choose whether new rows go above or below the existing ones. It trims the
 * table once it grows past 200 children.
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
import com.torvelin.callback2.ListCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.model.EventRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ActivitySetLogbookAdmin extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, ListCallback {
	private RelativeLayout headLayout;
	UCMyScrollView logScroll;
	TableLayout logTable;
	int scrollDirty;
	/**
	 * Scroll offset read on touch-up and compared with 0 and with the table height minus the
	 * scroll view height to detect the two ends.
	 */
	int scrollY = 0;
	int touchStartMark;
	private boolean touchActive = false;
	/**
	 * Y of the first MOVE event of a gesture; touchActive keeps later MOVE events from overwriting
	 * it until the finger lifts.
	 */
	private int lastTouchY;
	TextView cellView;
	/**
	 * Latest page from onListLoaded, read by refreshLogs; both sides hold lock while touching it.
	 */
	private List logs = null;
	private App app = null;
	ClientBllCore appService = null;
	long queryId = -1L;
	ProgressDialog progressDialog = null;
	int pageSize;
	int queryState = 0;
	Boolean scrollUp = true;
	/**
	 * Both the record count of every request and the number of rows removed when the table is
	 * trimmed.
	 */
	private final int queryPageSize = 10;
	SimpleDateFormat dateFormat;
	/**
	 * Reentrant, so refreshLogs can lock again inside its own locked block.
	 */
	private Lock lock = new ReentrantLock();
	Handler handler = new Handler();
	Runnable initRunnable =  new LogbookAdminLayoutRunnable(this);

	/**
	 * Every row lookup elsewhere relies on the header built here being child 0, so child 1 is
	 * always the topmost record.
	 */
	private void initViews() {
		headLayout = (RelativeLayout) findViewById(R.id.id_layout_head);
		headLayout.setOnClickListener(this);
		logTable = (TableLayout) findViewById(R.id.tl_table_log);
		logTable.setStretchAllColumns(true);
		logScroll = (UCMyScrollView) findViewById(R.id.tl_scrollview_log);
		logScroll.setOnTouchListener(this);

		TableRow headRow = new TableRow(this);
		addHeaderCell(headRow, getResources().getString(R.string.str_number));
		addHeaderCell(headRow, getResources().getString(R.string.str_time));
		addHeaderCell(headRow, getResources().getString(R.string.str_account));
		addHeaderCell(headRow, getResources().getString(R.string.str_terminal));
		addHeaderCell(headRow, getResources().getString(R.string.str_moduel));
		addHeaderCell(headRow, getResources().getString(R.string.str_descrip));
		addHeaderCell(headRow, getResources().getString(R.string.str_video));
		addHeaderCell(headRow, getResources().getString(R.string.str_pic));
		logTable.addView(headRow);
	}

	private void addBodyCell(TableRow tableRow, String cellValue) {
		TextView cellView = new TextView(this);
		cellView.setText(cellValue);
		cellView.setTextSize(20);
		cellView.setGravity(Gravity.LEFT);
		cellView.setPadding(10, 5, 10, 5);
		cellView.setTextColor(Color.rgb(88, 93, 111));
		tableRow.addView(cellView);
	}

	/**
	 * Builds eight cells in header order, with blank cells where a field is null and blank video
	 * and picture columns. startWithTitle true inserts the row at index 1, just under the header;
	 * false appends it at the bottom.
	 */
	private void addLogRow(EventRecord alarmLog, Boolean startWithTitle) {
		TableRow bodyRow = new TableRow(this);
		addBodyCell(bodyRow, String.valueOf(alarmLog.getId()));
		if (alarmLog.getTime() != null) {
			addBodyCell(bodyRow, dateFormat.format(alarmLog.getTime()));
		} else {
			addBodyCell(bodyRow, "");
		}
		if (alarmLog.getSource() != null) {
			addBodyCell(bodyRow, alarmLog.getSource());
		} else {
			addBodyCell(bodyRow, "");
		}
		if (alarmLog.getRemark() != null) {
			addBodyCell(bodyRow, alarmLog.getRemark());
		} else {
			addBodyCell(bodyRow, "");
		}
		if (alarmLog.getAuthor() != null) {
			addBodyCell(bodyRow, alarmLog.getAuthor());
		} else {
			addBodyCell(bodyRow, "");
		}
		if (alarmLog.getTitle() != null) {
			addBodyCell(bodyRow, alarmLog.getTitle());
		} else {
			addBodyCell(bodyRow, "");
		}
		addBodyCell(bodyRow, "");
		addBodyCell(bodyRow, "");
		if (startWithTitle) {
			logTable.addView(bodyRow, 1);
		} else {
			logTable.addView(bodyRow);
		}
	}

	/**
	 * topID stays -1 when only the header exists. Example with top row 50 and logs ids 55 down to
	 * 46: 55 > 50, so the loop runs from the end and inserts 51, 52 and so on at index 1, ending
	 * with 55 on top. If the first id equals topID, nothing is added and no scroll is posted.
	 */
	final void refreshLogs() {
		int topID = -1;
		lock.lock();
		try {
		// An empty page leaves the table unchanged.
		if (logs.size() >= 1) {
			if (logTable.getChildCount() > 1) {
				TableRow titleRow = (TableRow) logTable.getChildAt(1);
				TextView idCell = (TextView) titleRow.getChildAt(0);
				// The id is parsed back from the first cell's text, so that cell must keep holding
				// a plain integer.
				topID = Integer.parseInt(idCell.getText().toString());
			}

			if (topID == -1) {
				lock.lock();
				try {
					for (Object listObject : logs) {
						addLogRow((EventRecord) listObject, false);
					}
				} finally {
					lock.unlock();
				}
				// An empty table is filled top-down and flagged like a top insert before
				// refreshRunnable is posted 200 ms later.
				scrollUp = true;
				delayHandler.postDelayed(refreshRunnable, 200);
			} else if (((EventRecord) logs.get(0)).getId() > topID) {
				// newer records go on top, right below the header row
				lock.lock();
				try {
					for (int i = logs.size() - 1; i >= 0 ; i--) {
						EventRecord alarmLog = (EventRecord) logs.get(i);
						if (alarmLog.getId() > topID) {
							addLogRow(alarmLog, true);
						}
					}
				} finally {
					lock.unlock();
				}
				// keep the table small by dropping rows at the bottom
				if (logTable.getChildCount() > 200) {
					for (int i = 0; i < queryPageSize; i++) {
						logTable.removeViewAt(logTable.getChildCount() - 1);
					}
				}
				scrollUp = true;
				delayHandler.postDelayed(refreshRunnable, 200);
			} else if (((EventRecord) logs.get(0)).getId() < topID) {
				// older records are appended at the bottom
				lock.lock();
				try {
					for (Object listObject : logs) {
						addLogRow((EventRecord) listObject, false);
					}
				} finally {
					lock.unlock();
				}
				// keep the table small by dropping rows at the top
				if (logTable.getChildCount() > 200) {
					for (int i = 0; i < queryPageSize; i++) {
						// Removing at index 1 rather than 0 keeps the header row in place while
						// the oldest top rows are dropped.
						logTable.removeViewAt(1);
					}
				}
				// false tells refreshRunnable that rows were appended at the bottom this time.
				scrollUp = false;
				delayHandler.postDelayed(refreshRunnable, 200);
			}
		}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Same as addBodyCell but larger and centred, and each cell is also left in the cellView
	 * field.
	 */
	private void addHeaderCell(TableRow tableRow, String cellValue) {
		cellView = new TextView(this);
		cellView.setText(cellValue);
		cellView.setTextSize(21);
		cellView.setGravity(Gravity.CENTER);
		cellView.setPadding(10, 5, 10, 5);
		cellView.setTextColor(Color.rgb(88, 93, 111));
		tableRow.addView(cellView);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_layout_head:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_logbook_admin);

		// logs must exist before the listener is registered, because onListLoaded clears and fills
		// it.
		logs = new ArrayList();
		app = (App) getApplication();
		appService = app.getConnection();
		// Without a connection no listener is set, so no replies ever arrive.
		if (appService != null) {
			appService.syncManager.setListListener(this);
		}
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		initViews();
		showProgressDialog();
		// initRunnable runs 500 ms after the progress dialog appears.
		handler.postDelayed(initRunnable, 500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (appService != null) {
			// Unregistering stops the sync manager from calling back into a destroyed activity.
			appService.syncManager.setListListener(null);
		}
	}

	/**
	 * At most one dialog shows at a time. Each new one resets queryState to 0 and starts its own
	 * timeout thread.
	 */
	private void showProgressDialog() {
		if (progressDialog == null || !progressDialog.isShowing()) {
			queryState = 0;
			progressDialog = ProgressDialog.show(ActivitySetLogbookAdmin.this,
					"", getResources().getString(R.string.str_queryinging),
					true);
			progressDialog.setCancelable(false);
			if (progressDialog.isShowing()) {
				new Thread(new LogbookAdminTimeoutRunnable(this)).start();
			}
		}
	}

	@Override
	public void onListLoaded(Object sender, long queryId, int state,
			List records) {
		lock.lock();
		try {
			if (state != 0) {
				logs.clear();
				for (Object listObject : records) {
					logs.add((EventRecord) listObject);
				}
			}
			uiHandler.obtainMessage(1, state).sendToTarget();
		} finally {
			lock.unlock();
		}
	}

	LogbookAdminHandler uiHandler = new LogbookAdminHandler(this);
	Handler delayHandler = new Handler();
	Runnable refreshRunnable = new LogbookAdminScrollRunnable(this);

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Example: MOVE first seen at y=300, UP at y=220 gives a distance of 80, above the 50 px
		// threshold, so the ends are checked.
		int touchY = (int) motionEvent.getY();
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (!touchActive) {
				touchActive = true;
				lastTouchY = touchY;
			}
			break;
		case MotionEvent.ACTION_UP:
			touchActive = false;
			if (Math.abs(lastTouchY - touchY) > 50) {
				scrollY = logScroll.getScrollY();
				// With a table 2000 px tall in an 800 px view, the bottom is reached at scrollY
				// 1200.
				if (scrollY == (logTable.getHeight() - logScroll.getHeight())) {
					// scrolled to the bottom: load older records
					if (logTable.getChildCount() > 1) {
						int rowNum = logTable.getChildCount();
						TableRow bodyRow = (TableRow) logTable
								.getChildAt(rowNum - 1);
						TextView idCell = (TextView) bodyRow.getChildAt(0);
						int bottomID = Integer.parseInt(idCell.getText()
								.toString());
						showProgressDialog();
						queryId = appService.nextSequence();
						appService.syncManager.sendIntRequest(queryId, bottomID,
								queryPageSize);
					}
				} else if (scrollY == 0) {
					// scrolled to the top: load newer records
					if (logTable.getChildCount() > 1) {
						TableRow bodyRow = (TableRow) logTable.getChildAt(1);
						TextView idCell = (TextView) bodyRow.getChildAt(0);
						int topID = Integer.parseInt(idCell.getText()
								.toString());
						showProgressDialog();
						queryId = appService.nextSequence();
						// The top request passes the top id plus ten. For example, top row 50 asks
						// with 60 and a count of 10.
						appService.syncManager.sendIntRequest(queryId, topID + queryPageSize,
								queryPageSize);
					}
				}
			}
			break;
		}
		// Returning false lets the scroll view still handle the touch itself.
		return false;
	}
}
