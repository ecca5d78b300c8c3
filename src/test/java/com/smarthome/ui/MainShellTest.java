/*
 * Checks the user's main shell reached through Host.shell. Each head must show its tab in the
 * shared main area, and settings must stay closed in remote mode. A dropped gateway link must come
 * back. Both switching user and exit must send a logout frame and end the process. The tap helper
 * is the shared check that the shown local activity, the view in layoutMain and headCurrent stay
 * in step.
 */
package com.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import com.linxee.smarthome.R;
import com.smarthome.host.Gateway;
import com.smarthome.host.Host;
import com.torvelin.util.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The user's main shell after a login through the gateway stand-in: its tabs, its link, switching user and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

	@Rule
	public final Gateway gateway = new Gateway();

	/**
	 * A tab switch is correct only if all three agree: the local activity manager's current
	 * activity, the first view in layoutMain, and the head marked current.
	 */
	private static void tap(ActivityMain main, int head, Class<? extends Activity> tab) {
		main.findViewById(head).performClick();
		Activity shown = main.getLocalActivityManager().getCurrentActivity();
		assertEquals(tab, shown.getClass());
		assertSame(shown.getWindow().getDecorView(), main.layoutMain.getChildAt(0));
		assertSame(main.findViewById(head), main.headCurrent);
	}

	@Test
	public void eachHeadOpensItsTabInTheMainArea() throws Exception {
		ActivityMain main = (ActivityMain) Host.shell(gateway, "user", "user888");
		assertEquals(ActivityHome.class, main.getLocalActivityManager().getCurrentActivity().getClass());
		tap(main, R.id.id_head_dianqi, ActivityElectrical.class);
		tap(main, R.id.id_head_huanjing, ActivitySurroundings.class);
		tap(main, R.id.id_head_scene, ActivitySceneTemp.class);
		tap(main, R.id.id_head_set, ActivitySet.class);
		tap(main, R.id.id_head_home, ActivityHome.class);
		// After five switches layoutMain holds one child, so each tab's view replaces the one
		// before instead of stacking.
		assertEquals(1, main.layoutMain.getChildCount());
	}

	@Test
	public void settingsAreRefusedInRemoteMode() throws Exception {
		Host.prepare(false, gateway.platformPort);
		ActivityLogin login = Host.loginScreen();
		assertTrue(gateway.saw("<< 50/01/00", 10000));
		Intent next = Host.logIn(login, "user", "user888");
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
		main.findViewById(R.id.id_head_set).performClick();
		assertEquals(main.getString(R.string.str_cannot_use_set_wan), ShadowToast.getTextOfLatestToast());
		assertEquals(ActivityHome.class, main.getLocalActivityManager().getCurrentActivity().getClass());
		// The refused tap never creates the settings activity under its TopSet tag, and the home
		// head stays current.
		assertNull(main.getLocalActivityManager().getActivity("TopSet"));
		assertSame(main.headHome, main.headCurrent);
	}

	@Test
	public void aDroppedLinkIsRebuiltAndAnnounced() throws Exception {
		ActivityMain main = (ActivityMain) Host.shell(gateway, "user", "user888");
		assertTrue(gateway.saw("<< 10/00/00", 10000));
		// Earlier toasts are cleared so that the success toast found next can only come from the
		// reconnect after the drop.
		ShadowToast.reset();
		gateway.world("drop");
		assertTrue(Host.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.str_connect_server_success)), 10000));
		assertEquals(1, main.alarmCount);
		main.sessionCore.syncManager.requestDownload(); // the new link carries requests
		assertTrue(gateway.saw("<< 30/02/00", 10000));
	}

	@Test
	public void switchingUserLogsOutAndStartsAnew() throws Exception {
		ActivityMain main = (ActivityMain) Host.shell(gateway, "user", "user888");
		main.findViewById(R.id.id_text_username).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_ok).performClick();
		assertTrue(gateway.saw("<< 30/01/02", 10000));
		// Switching user resets the stored login tag to AppConfig.noValue, and ActivityIntroduce
		// is the next started screen.
		assertEquals(AppConfig.noValue, main.getSharedPreferences(AppConfig.appName, 0).getString(AppConfig.appTag, null));
		assertEquals(ActivityIntroduce.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitLogsOutAndEndsButNoStaysInTheShell() throws Exception {
		ActivityMain main = (ActivityMain) Host.shell(gateway, "user", "user888");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Answering No only closes the dialog and leaves the process running.
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_no).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_ok).performClick();
		assertTrue(gateway.saw("<< 30/01/02", 10000));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		main.sessionCore.syncManager.requestDownload(); // the link is gone: nothing more reaches the gateway
		// The assertion waits 1000 ms for a frame that must not arrive.
		assertFalse(gateway.saw("<< 30/02/00", 1000));
	}
}
