/*
 * Derives lastChildCount from the heights of logScroll and headerText and sends the first query
 * with it, so both views must be laid out before it runs.
 */
package com.smarthome.ui;

import com.torvelin.util.DisplayUtil;

class LogbookLayoutRunnable implements Runnable {
	final ActivitySetLogbook activity;

	LogbookLayoutRunnable(ActivitySetLogbook activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.lastFirstId = activity.logScroll.getHeight();
		activity.lastLastId = activity.headerText.getHeight();
		activity.lastFirstId = activity.lastFirstId - activity.lastLastId - DisplayUtil.dipToPx(activity,10f);
		// Example: a scroll height of 800, a header of 50 and 15 from dipToPx leave 735 in
		// lastFirstId, and 735 / 48 = 15 in integer division, plus 2 = 17.
		activity.lastChildCount = activity.lastFirstId / (activity.lastLastId-2) + 2;
		activity.queryId = activity.dataSession.nextSequence();
		activity.dataSession.syncManager.sendIntRequest(activity.queryId, 0, activity.lastChildCount);	
	}
}
