/*
 * Shows alarm records in a pull-down list, ten per request, through the sync manager's secondary
 * list listener. queryTop clears the list and asks for records starting at the current time, while
 * queryNext continues from the alias string of the last record in the previous page. Each request
 * stores a fresh sequence id in topQueryId or nextQueryId and sets the other to -1. onListUpdated
 * then acts only on a reply whose id matches one of them. Matched results are appended to records,
 * the list the adapter shows, and topHandler or nextHandler receives a what=1 message.
 */
package com.smarthome.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.adapter.AlarmAdapter;
import com.torvelin.callback2.ListCallback;
import com.torvelin.callback2.ListUpdateCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.model.ChannelInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivitySetLogbookAlarm extends Activity implements
		View.OnClickListener, ListUpdateCallback, PullCallback {
	private AlarmDetailDialog detailDialog;
	PullDownListView pullDownList;
	private ListView listView;
	AlarmAdapter logAdapter;
	private App app = null;
	ClientBllCore appService = null;
	ProgressDialog progressDialog = null;
	int pageState = 0;
	/**
	 * Starts at -1 and -2 so the two ids differ before any request is sent.
	 */
	long topQueryId = -1L;
	long nextQueryId = -2L;
	private String detailText = "";
	private Handler handler = new Handler();
	int delayMs = 500;

	List records = null;
	/**
	 * Most recent page received; an empty one means queryNext has nothing to continue from.
	 */
	List lastPage = null;

	/**
	 * records and lastPage are created here, so this must run before initList hands records to the
	 * adapter.
	 */
	private void initApp() {
		app = (App) getApplication();
		appService = app.getConnection();
		if (appService != null) {
			appService.syncManager.setSecondaryListListener(this);
		}
		records = new ArrayList<ChannelInfo>();
		lastPage = new ArrayList<ChannelInfo>();
	}

	private void initList() {
		TextView headView = (TextView) findViewById(R.id.id_text_title);
		headView.setOnClickListener(new LogbookAlarmCloseClickListener(this));
		pullDownList = (PullDownListView) findViewById(R.id.sreach_list);
		pullDownList.setRefreshListioner(this);
		listView = pullDownList.listView;
		// The adapter shares the records list, so clearing or appending to it and then notifying
		// updates the view.
		logAdapter = new AlarmAdapter(this, records);
		pullDownList.setMore(true);
		listView.setAdapter(logAdapter);
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_logbook_alarm);
		initApp();
		initList();
		queryTop();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// The detail dialog takes detailText at creation time.
		case 1:
			detailDialog = new AlarmDetailDialog(this, getResources()
					.getString(R.string.str_alarm_detail), detailText);
			detailDialog.setCancelable(false);
			dialog = detailDialog;
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (appService != null) {
			// Both list listeners are cleared, although only the secondary one is set in initApp.
			appService.syncManager
					.setListListener(null);
			appService.syncManager
					.setSecondaryListListener((ListUpdateCallback) null);
		}
	}

	@Override
	protected void onPrepareDialog(int id, final Dialog dialog) {
		switch (id) {
		case 1:
			// The OK button's listener is attached each time the dialog is about to be shown.
			Button detailOKButton = (Button) detailDialog
					.findViewById(R.id.id_btn_ok);
			detailOKButton
					.setOnClickListener(new LogbookAlarmDismissClickListener(
							this));
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * With no connection nothing is cleared and no dialog appears.
	 */
	private void queryTop() {
		if (appService == null) {
			return;
		}
		showProgressDialog();
		// Clearing before the request makes a pull-down replace the list instead of appending to
		// it.
		records.clear();
		logAdapter.notifyDataSetChanged();
		Date nowDate = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String startTime = dateFormat.format(nowDate);
		// Setting nextQueryId to -1 makes onListUpdated ignore any late reply to an earlier next
		// query.
		nextQueryId = -1L;
		topQueryId = appService.nextSequence();
		Log.d("", "---------Top查询报警记录：" + topQueryId + "," + startTime);
		appService.syncManager.sendStringIntRequest(topQueryId, startTime, 10);
	}

	private void queryNext() {
		if (lastPage.size() > 0) {
			showProgressDialog();
			// continue from the time of the last record received
			ChannelInfo record = (ChannelInfo) lastPage.get(lastPage.size() - 1);
			// The alias of the last record is sent as the start time of the next page.
			String startTime = record.getAlias();
			topQueryId = -1L;
			nextQueryId = appService.nextSequence();
			Log.d("", "---------Next查询报警记录：" + nextQueryId + "," + startTime);
			appService.syncManager.sendStringIntRequest(nextQueryId, startTime, 10);

		} else {
			// When there is no earlier page, no request is sent. nextHandler gets the same what=1
			// message a reply would send, and a toast shows.
			Message message = new Message();
			message.what = 1;
			nextHandler.sendMessage(message);
			Toast.makeText(this,
					getResources().getString(R.string.str_nomore_record),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void showProgressDialog() {
		if (progressDialog == null || !progressDialog.isShowing()) {
			pageState = 0;
			progressDialog = ProgressDialog.show(ActivitySetLogbookAlarm.this,
					"", getResources().getString(R.string.str_queryinging),
					true);
			progressDialog.setCancelable(false);
			if (progressDialog.isShowing()) {
				new Thread(new LogbookAlarmTimeoutRunnable(this)).start();
			}
		}
	}

	@Override
	public void onPullStart() {
		queryTop();
	}

	@Override
	public void onPullEnd() {
		queryNext();
	}

	public Handler topHandler = new LogbookAlarmTopHandler(this);

	public Handler nextHandler = new LogbookAlarmNextHandler(this);

	/**
	 * state is not checked. lastPage becomes the result list itself, and that list is also
	 * appended to records.
	 */
	@Override
	public void onListUpdated(Object sender, long messageId, int state,
			List result) {
		if (messageId == topQueryId) {
			Log.d("", "---------Top报警记录返回：" + topQueryId + "," + result.size());
			lastPage = null;
			lastPage = result;
			records.addAll(result);
			Message message = new Message();
			message.what = 1;
			topHandler.sendMessage(message);
		} else if (messageId == nextQueryId) {
			Log.d("", "---------Next报警记录返回：" + nextQueryId + "," + result.size());
			lastPage = null;
			lastPage = result;
			records.addAll(result);
			Message message = new Message();
			message.what = 1;
			nextHandler.sendMessage(message);
		}
	}
}
