/*
 * Drives the login screen against the Gateway rule, on Wi-Fi and through the platform, and checks
 * which screen each account reaches. loginScreen prepares the host and waits until the screen is
 * ready. submit only fills the form and taps login. logIn goes through Host.logIn and reduces the
 * result to the started screen's class name.
 */
package com.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.linxee.smarthome.R;
import com.smarthome.host.Gateway;
import com.smarthome.host.Host;
import com.torvelin.dao.RoomDao;
import com.torvelin.dao.SettingDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in through the gateway stand-in: on the LAN with the database download, and remotely through the platform. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * JUnit makes a fresh test instance for each method, so each test gets its own rule; its
	 * platformPort is handed to Host.prepare.
	 */
	@Rule
	public final Gateway gateway = new Gateway();

	private ActivityLogin loginScreen(boolean wifi) throws Exception {
		Host.prepare(wifi, gateway.platformPort);
		ActivityLogin login = Host.loginScreen();
		if (wifi) {
			// On the LAN the screen is ready once its session reaches state 1; after 10000 ms the
			// wait gives up and the assertion fails.
			assertTrue(Host.waitFor(() -> login.session.state == 1, 10000));
		} else {
			assertTrue(gateway.saw("<< 50/01/00", 10000)); // registered with the platform
		}
		return login;
	}

	/**
	 * Nothing is awaited here, so callers poll afterwards for the toast or frame that should
	 * follow the tap.
	 */
	private void submit(ActivityLogin login, String name, String password) {
		login.usernameInput.setText(name);
		login.passwordInput.setText(password);
		login.findViewById(R.id.id_btn_login).performClick();
	}

	private String logIn(ActivityLogin login, String name, String password) {
		Intent next = Host.logIn(login, name, password);
		// Null when Host.logIn returns no intent, so an assertEquals against a class name fails
		// plainly rather than throwing.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void adminOnTheLanDownloadsTheDatabaseAndOpensTheAdminShell() throws Exception {
		ActivityLogin login = loginScreen(true);
		assertEquals(ActivityMainAdmin.class.getName(), logIn(login, "admin", "admin888"));
		assertEquals(12, login.session.devices.size());
		assertEquals(2, login.session.scenes.size());
		assertTrue(new RoomDao(login).isRoomNameExists("卧室"));
		assertEquals(String.valueOf(gateway.platformPort), new SettingDao(login).getPlatValue("Portheartbeat")); // the platform's own port
	}

	@Test
	public void userOnTheLanOpensTheMainShell() throws Exception {
		ActivityLogin login = loginScreen(true);
		assertEquals(ActivityMain.class.getName(), logIn(login, "user", "user888"));
		assertEquals(12, login.session.devices.size());
	}

	@Test
	public void userLogsInRemotelyThroughThePlatformAndAdminIsRefused() throws Exception {
		ActivityLogin login = loginScreen(false);
		// Without Wi-Fi the session is in state 2 once the platform registration has been seen.
		assertEquals(2, login.session.state);
		submit(login, "admin", "admin888");
		assertTrue(Host.waitFor(() -> ShadowToast.showedToast(login.getString(R.string.str_admin_wan_not_allowed)), 10000));
		assertNull(shadowOf(login).peekNextStartedActivity());

		assertEquals(ActivityMain.class.getName(), logIn(login, "user", "user888"));
	}

	@Test
	public void wrongPasswordIsRefusedAndAnEmptyFieldIsNotSent() throws Exception {
		ActivityLogin login = loginScreen(true);
		submit(login, "user", "wrong1");
		assertTrue(Host.waitFor(() -> ShadowToast.showedToast(login.getString(R.string.str_wrong_psw)), 10000));
		assertTrue(gateway.saw("<< 30/01/00", 10000));

		// An empty password is refused before anything is sent: the toast is read at once, with no
		// wait, and no login frame reaches the gateway within 1000 ms.
		submit(login, "user", "");
		assertEquals(login.getString(R.string.str_cannot_null), ShadowToast.getTextOfLatestToast());
		assertFalse(gateway.saw("<< 30/01/00", 1000));
		assertNull(shadowOf(login).peekNextStartedActivity());
	}
}
