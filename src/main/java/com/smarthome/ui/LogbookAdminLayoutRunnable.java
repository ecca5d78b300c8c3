/*
 * Derives pageSize from measured view heights and sends the first query with it, so logScroll and
 * cellView must already be laid out when it runs.
 */
package com.smarthome.ui;

import com.torvelin.util.DisplayUtil;

class LogbookAdminLayoutRunnable implements Runnable {
	final ActivitySetLogbookAdmin activity;

	LogbookAdminLayoutRunnable(ActivitySetLogbookAdmin activity) {
		this.activity = activity;
	}

	@Override
	public void run() {		
		activity.scrollDirty = activity.logScroll.getHeight();
		activity.touchStartMark = activity.cellView.getHeight();
		activity.scrollDirty = activity.scrollDirty - activity.touchStartMark - DisplayUtil.dipToPx(activity,10f);
		// Example: a scroll height of 800, a cell of 50 and 15 from dipToPx give 800 - 50 - 15 =
		// 735, then 735 / 48 = 15 in integer division, plus 2 = 17.
		activity.pageSize = activity.scrollDirty / (activity.touchStartMark-2) + 2;
		activity.queryId = activity.appService.nextSequence();
		activity.appService.syncManager.sendIntRequest(activity.queryId, 0, activity.pageSize);
	}
}
