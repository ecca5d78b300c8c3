/*
 * Sends system broadcasts through the application context and checks how the app reacts. At boot,
 * the introduction screen starts only while the software screen's auto-run toggle is on. A lost
 * Wi-Fi connection clears AppConfig.enabled and raises the network notice on the main screen.
 */
package com.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.smarthome.host.Gateway;
import com.smarthome.host.Host;
import com.torvelin.util.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The app's receivers: the start at boot after the software setting, and network changes passed to the screens. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	@Rule
	public final Gateway gateway = new Gateway();

	/**
	 * Idling the main looper runs the receivers before the caller asserts; without it the started
	 * activity or dialog might not exist yet.
	 */
	private static void broadcast(String action) {
		Host.context().sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bootStartsTheAppOnlyWhenTheAutoRunSettingIsOn() {
		Application app = (Application) Host.context();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		// The toggle has not been touched in this test, so a boot starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());

		ActivitySetSoftware software = Robolectric.buildActivity(ActivitySetSoftware.class).setup().get();
		software.findViewById(R.id.id_togglebtn_auto).performClick();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityIntroduce.class.getName(), started.getComponent().getClassName());
		// The start comes from a receiver, not from an activity, so Android requires
		// FLAG_ACTIVITY_NEW_TASK on the intent.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// A second tap turns auto-run off again, and the next boot starts nothing.
		software.findViewById(R.id.id_togglebtn_auto).performClick();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aNetworkChangeReachesTheMainScreenAsItsNotice() throws Exception {
		ActivityMain main = (ActivityMain) Host.shell(gateway, "user", "user888");
		assertTrue(AppConfig.enabled);
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null); // the Wi-Fi goes
		// Wi-Fi is also reported as disconnected, so a lookup by type finds no connection either.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertFalse(AppConfig.enabled);
		// The notice is the dialog the main screen keeps under id -7; its OK button must dismiss
		// it.
		Dialog notice = shadowOf(main).getDialogById(-7);
		assertTrue(notice.isShowing());
		assertEquals(main.getString(R.string.str_net_note), ((TextView) notice.findViewById(R.id.id_text_info)).getText().toString());
		notice.findViewById(R.id.id_btn_ok).performClick();
		assertFalse(notice.isShowing());
	}
}
