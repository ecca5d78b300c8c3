package com.smarthome.ui;

/**
 * Wraps the test-record insert so it can be run on another thread.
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
	}
}
