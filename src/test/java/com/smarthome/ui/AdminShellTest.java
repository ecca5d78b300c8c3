/*
 * Drives the administrator's ActivityMainAdmin shell, which Host.shell returns for the admin
 * credentials, through clicks and key events. It checks what the shell shows, what it stores in
 * shared preferences and which frames the Gateway rule sees. Dialogs are reached through
 * ShadowDialog.getLatestDialog, so each step has to follow the click that shows its dialog. Waits
 * go through Host.waitFor and gateway.saw, each with a timeout in milliseconds.
 */
package com.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The administrator's shell after a LAN login through the gateway stand-in: tabs, dialogs, the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class AdminShellTest {

	/**
	 * Each test gets its own Gateway rule; its saw(text, millis) waits for a frame holding the
	 * text, and its platformPort is handed to Host.prepare.
	 */
	@Rule
	public final Gateway gateway = new Gateway();

	/**
	 * Clicks the head with the given id and returns the activity the group then shows. It fails
	 * unless that activity is of the tab class, its decor view is layoutMain's first child (so the
	 * tab is embedded, not only started) and the head's label is white, which is how the lit head
	 * is checked.
	 */
	private static Activity tap(ActivityMainAdmin admin, int head, Class<? extends Activity> tab, TextView lit) {
		admin.findViewById(head).performClick();
		Activity shown = admin.getLocalActivityManager().getCurrentActivity();
		assertEquals(tab, shown.getClass());
		assertSame(shown.getWindow().getDecorView(), admin.layoutMain.getChildAt(0));
		assertEquals(Color.WHITE, lit.getCurrentTextColor());
		return shown;
	}

	/**
	 * Sends only the key-down, straight to the shell's onKeyDown; in the tests below each such
	 * call shows a dialog that is then answered.
	 */
	private static void back(Activity shell) {
		shell.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Walks all three heads from the user-management tab the shell opens on, then answers the user
	 * dialog and checks that BACK asks first: NO keeps the process and OK kills it.
	 */
	@Test
	public void eachHeadOpensItsTabAndTheUserDialogAndExitWork() throws Exception {
		ActivityMainAdmin admin = (ActivityMainAdmin) Host.shell(gateway, "admin", "admin888");
		assertEquals(ActivitySetAccountAdmin.class, admin.getLocalActivityManager().getCurrentActivity().getClass());
		tap(admin, R.id.id_head_set, ActivityAdminSet.class, admin.text3);
		ActivitySetLogbookAlarmAdmin log = (ActivitySetLogbookAlarmAdmin) tap(admin, R.id.id_head_log,
				ActivitySetLogbookAlarmAdmin.class, admin.text2);
		assertTrue(gateway.saw("<< 10/06/05", 10000)); // the log tab asks the gateway for its alarm records
		// The next head is tapped only after the log tab's progress dialog has closed.
		assertTrue(Host.waitFor(() -> !log.progressDialog.isShowing(), 10000));
		tap(admin, R.id.id_head_usermanage, ActivitySetAccountAdmin.class, admin.text1);

		admin.findViewById(R.id.id_text_username).performClick();
		Dialog user = ShadowDialog.getLatestDialog();
		user.findViewById(R.id.id_btn_ok).performClick();
		assertFalse(user.isShowing());

		back(admin);
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_no).performClick();
		// ShadowProcess records kills instead of performing them, so the test can go on after OK
		// and check that the session no longer reaches the gateway.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		back(admin);
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_ok).performClick();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		admin.sessionCore.syncManager.requestDownload(); // the link is gone
		assertFalse(gateway.saw("<< 30/02/00", 1000));
	}

	/**
	 * A reset flag set on the gateway is read at the next admin login. The shell shows the reset
	 * notice, and OK stores noValue as the app tag, starts ActivityIntroduce and kills the
	 * process.
	 */
	@Test
	public void aResetPasswordIsNoticedAndLeadsBackToLogin() throws Exception {
		Host.prepare(true, gateway.platformPort);
		ActivityLogin login = Host.loginScreen();
		// The update request below is sent only once the login session reports state 1.
		assertTrue(Host.waitFor(() -> login.session.state == 1, 10000));
		// the gateway's User row marked as the forgotten-password screen marks it, through the app's own update request
		login.session.syncManager.sendDualRequest(login.session.nextSequence(), "User", new String[] { "IsPwdReset" },
				new Object[] { 1 }, new String[] { "ID" }, new Object[] { 1 });
		// Waiting for the update frame puts the flag on the gateway before the login that reads
		// it.
		assertTrue(gateway.saw("<< 30/04/01", 10000));
		ActivityMainAdmin admin = Robolectric.buildActivity(ActivityMainAdmin.class, Host.logIn(login, "admin", "admin888"))
				.setup().get();

		// Right after setup the reset notice is the newest dialog, so it is read before anything
		// else can show one.
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals(admin.getString(R.string.str_reset_admin_psw),
				((TextView) notice.findViewById(R.id.id_txt_alarmcontent)).getText().toString());
		notice.findViewById(R.id.id_btn_ok).performClick();
		assertEquals(AppConfig.noValue, admin.getSharedPreferences(AppConfig.appName, 0).getString(AppConfig.appTag, null));
		assertEquals(ActivityIntroduce.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Types into the newest dialog's name field and taps OK; it is called once per try, so a
	 * refused try and the next one each read the latest dialog again.
	 */
	private static void password(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.id_input_name)).setText(text);
		dialog.findViewById(R.id.id_btn_ok).performClick();
	}

	/**
	 * Covers the settings tab's two checkboxes and the clear-data flow. An empty or wrong password
	 * only toasts, while admin888 starts the clearing, whose progress dialog stays up until the
	 * completion toast.
	 */
	@Test
	public void adminSettingsClientServerAndClearDataBehindThePassword() throws Exception {
		ActivityMainAdmin admin = (ActivityMainAdmin) Host.shell(gateway, "admin", "admin888");
		ActivityAdminSet set = (ActivityAdminSet) tap(admin, R.id.id_head_set, ActivityAdminSet.class, admin.text3);
		set.findViewById(R.id.id_checkbox_1).performClick();
		// Checkbox 1 is refused with a toast, and checkbox 2 writes yesValue under isserver in the
		// app's shared preferences.
		assertEquals(set.getString(R.string.str_client_not_complete), ShadowToast.getTextOfLatestToast());
		set.findViewById(R.id.id_checkbox_2).performClick();
		assertEquals(AppConfig.yesValue, set.getSharedPreferences(AppConfig.appName, 0).getString("isserver", null));

		set.findViewById(R.id.id_btn_cleardata).performClick();
		password("");
		assertEquals(set.getString(R.string.str_enter_pwd), ShadowToast.getTextOfLatestToast());
		password("wrong1");
		assertEquals(set.getString(R.string.str_psw_error), ShadowToast.getTextOfLatestToast());
		password("admin888");
		assertTrue(set.progressDialog.isShowing());
		// The completion toast gets 20 s, twice the other waits, and the progress dialog must be
		// gone once it has shown.
		assertTrue(Host.waitFor(() -> ShadowToast.showedToast(set.getString(R.string.str_clear_complete)), 20000));
		assertFalse(set.progressDialog.isShowing());
	}
}
