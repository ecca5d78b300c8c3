/*
 * Checks the login screen's list of saved Wi-Fi names and the switch to another gateway. Shared
 * preferences map each quoted SSID to a gateway number and keep the saved SSIDs in GatewayNOList.
 * The test fakes the current Wi-Fi connection, seeds an entry for another network and logs in so
 * that the current network gets its own entry. It then builds ActivitySetSSID from the intent the
 * login screen started and taps a row.
 */
package com.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.LinearLayout;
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
import org.robolectric.shadows.ShadowWifiInfo;

/** Choosing the gateway by a saved Wi-Fi name from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SetSsidTest {

	@Rule
	public final Gateway gateway = new Gateway();

	@Test
	public void theSavedSsidsAreListedAndATapTakesThatGatewayAndRestartsTheApp() throws Exception {
		// Points the app at the gateway rule's platform port before any screen is created.
		Host.prepare(true, gateway.platformPort);
		Context context = Host.context();
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// The current network is reported as HomeNet. The app keys SSIDs with their quotes, as the
		// stored keys below show.
		shadowOf(wifi).setSSID("HomeNet");
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// an earlier login at another Wi-Fi saved its gateway
		SharedPreferences prefs = context.getSharedPreferences(AppConfig.appName, 0);
		// Seeds an entry keyed by the quoted SSID with a gateway number as its value, and names
		// that SSID in GatewayNOList so the screen lists it.
		prefs.edit().putString("\"Office\"", "00-0C-43-30-50-99").putString("GatewayNOList", "\"Office\"").commit();

		ActivityLogin login = Host.loginScreen();
		// Logs in only once the login screen's session has reached state 1.
		assertTrue(Host.waitFor(() -> login.session.state == 1, 10000));
		assertEquals(ActivityMain.class.getName(), Host.logIn(login, "user", "user888").getComponent().getClassName());
		// The gateway number stored by this login, compared below with the entry saved for
		// HomeNet.
		String home = prefs.getString("GatewayNO", "");

		login.findViewById(R.id.id_btn_ssid).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		ActivitySetSSID screen = Robolectric.buildActivity(ActivitySetSSID.class, next).setup().get();
		LinearLayout rows = (LinearLayout) screen.findViewById(R.id.id_lay_content);
		// Two rows: the seeded Office entry first, then HomeNet, whose entry this login just wrote
		// with the current gateway number.
		assertEquals(2, rows.getChildCount());
		assertEquals("\"HomeNet\"", ((TextView) ((LinearLayout) rows.getChildAt(1)).getChildAt(0)).getText().toString());
		assertEquals(home, prefs.getString("\"HomeNet\"", ""));

		// Choosing Office stores it as SSID, makes its number the GatewayNO and restarts the app
		// at ActivityIntroduce.
		rows.getChildAt(0).performClick();
		assertEquals("\"Office\"", prefs.getString("SSID", ""));
		assertEquals("00-0C-43-30-50-99", prefs.getString("GatewayNO", ""));
		assertEquals(ActivityIntroduce.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
