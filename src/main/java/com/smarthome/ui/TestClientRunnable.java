package com.smarthome.ui;

/**
 * Writes the test records and connects the bench's session, as the login screen does, on another thread.
 */
class TestClientRunnable implements Runnable
{
	final ActivityTestClientBLL bll;
	TestClientRunnable(ActivityTestClientBLL bll)
	{
		this.bll = bll;
	}
	@Override
	public void run()
	{
		bll.insertTestRecords();
		bll.bll.refreshAll();
	}
}
