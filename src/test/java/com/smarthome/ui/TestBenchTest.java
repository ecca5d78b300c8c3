package com.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.linxee.smarthome.R;
import com.smarthome.host.Gateway;
import com.smarthome.host.Host;
import com.torvelin.dao.FavoriteDao;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * ActivityTestClientBLL, the test bench that nothing in the app starts, started by hand: its start-up thread writes
 * the sample device and its favourite locally and connects the bench's own session to the gateway, its login button
 * sends the login there, and its "main" button opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TestBenchTest {

	@Rule
	public final Gateway gateway = new Gateway();
	private ActivityTestClientBLL bench;

	/** The bench's session is its own, not the app's, so Host.end doesn't close it. */
	@After
	public void stop() {
		bench.bll.stopHeartbeat();
		bench.bll.disconnect();
	}

	@Test
	public void theBenchRunsWhenStarted() throws Exception {
		Host.prepare(true, gateway.platformPort);
		bench = Robolectric.buildActivity(ActivityTestClientBLL.class).setup().get();
		assertTrue(Host.waitFor(() -> new FavoriteDao(bench).getFavoriteCount() == 1 && bench.bll.state == 1, 10000));

		bench.findViewById(R.id.button1).performClick();
		assertTrue(gateway.saw("<< 30/01/00", 10000)); // the login as "111"

		bench.findViewById(R.id.id_btn_main).performClick();
		assertEquals(ActivityLogin.class.getName(), shadowOf(bench).getNextStartedActivity().getComponent().getClassName());
	}
}
