package com.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.linxee.smarthome.R;
import com.smarthome.host.Host;
import com.torvelin.dao.FavoriteDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * ActivityTestClientBLL, the test bench that nothing in the app starts, started by hand: its start-up thread writes
 * the sample device and its favourite locally, and its "main" button opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TestBenchTest {

	@After
	public void stop() {
		Host.end();
	}

	@Test
	public void theBenchRunsWhenStarted() throws Exception {
		Host.prepare(true, 0);
		ActivityTestClientBLL bench = Robolectric.buildActivity(ActivityTestClientBLL.class).setup().get();
		assertTrue(Host.waitFor(() -> new FavoriteDao(bench).getFavoriteCount() == 1, 10000));

		bench.findViewById(R.id.id_btn_main).performClick();
		assertEquals(ActivityLogin.class.getName(), shadowOf(bench).getNextStartedActivity().getComponent().getClassName());
	}
}
