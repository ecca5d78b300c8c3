/*
 * Moves logScroll to the top when atTop is set and otherwise to the bottom, calling scrollTo and
 * then smoothScrollTo with the same target.
 */
package com.smarthome.ui;

class LogbookScrollRunnable implements Runnable {
	final ActivitySetLogbook activity;

	LogbookScrollRunnable(ActivitySetLogbook activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.atTop) {
			activity.logScroll.scrollTo(0, 0);
			activity.logScroll.smoothScrollTo(0, 0);
		} else {
			// The bottom offset is table height minus viewport height, for example 2000 - 800 =
			// 1200.
			activity.logScroll.scrollTo(0,
					activity.logTable.getHeight() - activity.logScroll.getHeight());
			activity.logScroll.smoothScrollTo(0, activity.logTable
					.getHeight()
					- activity.logScroll.getHeight());
		}
	}
}
