/*
 * Walks the settings screens of the user's and the admin's shells against the Gateway rule. It
 * covers the settings menu, the user's own account, the admin's user list, rooms, software
 * settings, the alarm and operation logs, and password recovery by mail. The helpers chain the
 * screens: next() builds whichever activity the previous screen started, back() pauses and resumes
 * the shell so its tab reloads, and name() fills the newest dialog's name field and presses OK.
 * Changes that go through the gateway are awaited with Host.waitFor, then checked in the phone's
 * DAOs.
 */
package com.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.linxee.smarthome.R;
import com.smarthome.host.Gateway;
import com.smarthome.host.Host;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.SettingDao;
import com.torvelin.dao.UserDao;
import com.torvelin.model.ChannelInfo;
import com.torvelin.model.DeviceInfo;
import com.torvelin.util.AppConfig;
import com.torvelin.util.StringUtils;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import standin.MailServer;

/** Settings: the menu, accounts and users, rooms, software settings and the logs, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAccountsTest {

	@Rule
	public final Gateway gateway = new Gateway();

	/** The screen the given one started, started as the device starts it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		// Uses the last started intent the screen recorded. If the screen started nothing, the
		// intent is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// setup() runs the new activity through create, start and resume, as if the device had
		// started it.
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** The shell comes back to the front when the screen on top of it closes: it and its tab pause and resume. */
	static void back(Activity shell) {
		// Pausing and then resuming through the instrumentation mimics the top screen closing. The
		// admin list reloads in this step.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(shell);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(shell);
	}

	/**
	 * Puts the same text in a field and in its confirmation field, so the match check passes and
	 * only the text's own validity is tested.
	 */
	private static void type(Activity screen, int field, int again, String text) {
		((TextView) screen.findViewById(field)).setText(text);
		((TextView) screen.findViewById(again)).setText(text);
	}

	@Test
	public void userChangesOwnPhoneFromTheSettingsMenu() throws Exception {
		ActivitySet set = settings();
		// Rows and screens pair by index. The smart mode row has null because it starts no
		// activity, so a null intent is expected for it.
		int[] rows = { R.id.id_set_menu_housesseting, R.id.id_set_menu_devices, R.id.id_set_menu_smartmode, R.id.id_set_menu_scenemode,
				R.id.id_set_menu_softwaresetting, R.id.id_set_menu_accountsetting, R.id.id_set_menu_logsetting };
		Class<?>[] screens = { ActivitySetSite.class, ActivitySetDevice.class, null, ActivitySetSceneModel.class, ActivitySetSoftware.class,
				ActivitySetAccount.class, ActivitySetLogbookAlarm.class };
		for (int i = 0; i < rows.length; i++) {
			set.findViewById(rows[i]).performClick();
			Intent started = shadowOf(set).getNextStartedActivity();
			assertEquals(screens[i] == null ? null : screens[i].getName(), started == null ? null : started.getComponent().getClassName());
		}
		// The loop above used up every started intent, so the account row is clicked again before
		// next() reads one.
		set.findViewById(R.id.id_set_menu_accountsetting).performClick();
		ActivitySetAccount account = next(set);
		assertEquals("user", ((TextView) account.findViewById(R.id.id_txt_user)).getText().toString());
		assertEquals("13800000002", ((TextView) account.findViewById(R.id.id_txt_phone1)).getText().toString());

		// The phone edit screen reuses the password field ids. Differing entries give
		// str_cannot_match, and a number with a dash gives str_number1_illegal.
		account.findViewById(R.id.id_layout_phone1).performClick();
		ActivitySetAccountUser edit = next(account);
		((TextView) edit.findViewById(R.id.id_edit_password)).setText("13900000001");
		((TextView) edit.findViewById(R.id.id_edit_passwordagain)).setText("13900000002");
		edit.findViewById(R.id.id_btn_ok).performClick();
		assertEquals(edit.getString(R.string.str_cannot_match), ShadowToast.getTextOfLatestToast());
		type(edit, R.id.id_edit_password, R.id.id_edit_passwordagain, "139-1");
		edit.findViewById(R.id.id_btn_ok).performClick();
		assertEquals(edit.getString(R.string.str_number1_illegal), ShadowToast.getTextOfLatestToast());

		type(edit, R.id.id_edit_password, R.id.id_edit_passwordagain, "13900000001");
		edit.findViewById(R.id.id_btn_ok).performClick();
		// The change goes through the gateway: the screen finishes only after the answer, and then
		// UserDao holds the new phone1.
		assertTrue(Host.waitFor(() -> edit.isFinishing(), 20000));
		assertEquals(edit.getString(R.string.str_change_complete), ShadowToast.getTextOfLatestToast());
		assertEquals("13900000001", new UserDao(edit).getUserByName("user").getPhone1());
	}

	/**
	 * Skips children that are not UserItemView, such as the add row. Returns null once the user is
	 * gone, which the delete wait below relies on.
	 */
	private static UserItemView row(ActivitySetAccountAdmin list, String name) {
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.id_layout_content);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (rows.getChildAt(i) instanceof UserItemView && ((UserItemView) rows.getChildAt(i)).user.getName().equals(name)) {
				return (UserItemView) rows.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Repeats the password in the confirmation field, so only the name and email checks can refuse
	 * the form.
	 */
	private static void fill(ActivityNewUser screen, String name, String pw, String email) {
		((TextView) screen.findViewById(R.id.id_edit_user)).setText(name);
		((TextView) screen.findViewById(R.id.id_edit_password)).setText(pw);
		((TextView) screen.findViewById(R.id.id_edit_pwd2)).setText(pw);
		((TextView) screen.findViewById(R.id.id_edit_email)).setText(email);
		screen.findViewById(R.id.id_btn_ok).performClick();
	}

	@Test
	public void adminCreatesEditsFreezesAndDeletesAUser() throws Exception {
		ActivityMainAdmin shell = (ActivityMainAdmin) Host.shell(gateway, "admin", "admin888");
		// The admin's shell opens with the user list as its TopHome tab.
		ActivitySetAccountAdmin list = (ActivitySetAccountAdmin) shell.getLocalActivityManager().getActivity("TopHome");
		assertNotNull(row(list, "user"));
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.id_layout_content);
		// The list's last child is the add-user row.
		rows.getChildAt(rows.getChildCount() - 1).performClick();
		ActivityNewUser create = next(list);
		// An empty email gives str_star_needed and an existing name gives str_user_exists. Only
		// the third form is sent.
		fill(create, "guest", "guest1", "");
		assertEquals(create.getString(R.string.str_star_needed), ShadowToast.getTextOfLatestToast());
		fill(create, "user", "guest1", "guest@mail.example");
		assertEquals(create.getString(R.string.str_user_exists), ShadowToast.getTextOfLatestToast());
		fill(create, "guest", "guest1", "guest@mail.example");
		assertTrue(Host.waitFor(() -> create.isFinishing(), 20000));
		assertEquals(create.getString(R.string.str_create_complete), ShadowToast.getTextOfLatestToast());

		back(shell); // the list reloads as its tab resumes
		// Opens guest's detail screen, then edits phone2, which is saved locally after the gateway
		// answers.
		row(list, "guest").findViewById(R.id.id_father).performClick();
		ActivitySetAccountAdminUser guest = next(list);
		assertEquals("guest@mail.example", ((TextView) guest.findViewById(R.id.id_txt_email)).getText().toString());
		guest.findViewById(R.id.id_layout_phone2).performClick();
		ActivitySetAccounAdmintUserEdit edit = next(guest);
		type(edit, R.id.id_edit_password, R.id.id_edit_passwordagain, "13900000009");
		edit.findViewById(R.id.id_btn_ok).performClick();
		assertTrue(Host.waitFor(() -> edit.isFinishing(), 20000));
		assertEquals("13900000009", new UserDao(edit).getUserByName("guest").getPhone2());
		back(shell);

		// The admin row refuses to be frozen. Freezing guest shows in the reloaded row's user.
		row(list, "admin").findViewById(R.id.id_button).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(list.getString(R.string.str_admin_cannot_frozen)));
		row(list, "guest").findViewById(R.id.id_button).performClick();
		assertTrue(Host.waitFor(() -> row(list, "guest").user.isFrozen(), 20000));
		assertEquals(list.getString(R.string.str_frozen_complete), ShadowToast.getTextOfLatestToast());

		// Delete is refused for the admin. For guest, the row disappears and UserDao no longer
		// finds the user.
		row(list, "admin").findViewById(R.id.id_father).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_delete).performClick();
		assertEquals(list.getString(R.string.str_admin_cannot_del), ShadowToast.getTextOfLatestToast());
		row(list, "guest").findViewById(R.id.id_father).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_delete).performClick();
		assertTrue(Host.waitFor(() -> row(list, "guest") == null, 20000));
		assertNull(new UserDao(list).getUserByName("guest"));

		// The log head switches the admin shell to its TopLog tab, which is expected to load one
		// alarm record.
		shell.headLog.performClick();
		ActivitySetLogbookAlarmAdmin alarms = (ActivitySetLogbookAlarmAdmin) shell.getLocalActivityManager().getActivity("TopLog");
		assertTrue(Host.waitFor(() -> alarms.logAdapter.getCount() == 1, 20000));
		// the screen's handler names the record after the link has counted it
		assertTrue(Host.waitFor(() -> "门磁".equals(((ChannelInfo) alarms.records.get(0)).getName()), 10000));
	}

	/** The settings menu of the user's shell, opened as its tab. */
	private ActivitySet settings() throws Exception {
		// Host.settings returns the settings menu tab of a freshly logged-in user's shell.
		return Host.settings(gateway);
	}

	/**
	 * Serves every name-or-password dialog in these tests: it fills id_input_name in the newest
	 * dialog and presses OK.
	 */
	private static void name(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.id_input_name)).setText(text);
		dialog.findViewById(R.id.id_btn_ok).performClick();
	}

	/**
	 * Relies on the list's children and site.sites sharing positions. A name whose room is not
	 * among the children is simply not clicked.
	 */
	private static void select(ActivitySetSite site, String... names) {
		for (String one : names) {
			for (int i = 0; i < site.selectListView.getChildCount(); i++) {
				if (site.sites.get(i).getName().equals(one)) {
					site.selectListView.performItemClick(site.selectListView.getChildAt(i), i, i);
				}
			}
		}
	}

	@Test
	public void userAddsRenamesAndDeletesARoom() throws Exception {
		ActivitySet set = settings();
		set.findViewById(R.id.id_set_menu_housesseting).performClick();
		ActivitySetSite site = next(set);
		LinearLayout rows = (LinearLayout) site.findViewById(R.id.id_lay_content);
		// Three rows at first. Index 2 opens the new-room dialog, and a successful add brings the
		// count to 4.
		assertEquals(3, rows.getChildCount());
		rows.getChildAt(2).performClick();
		// a$b fails the name check. 卧室 fails because it already exists, and the toast names it.
		name("a$b");
		assertEquals(site.getString(R.string.s_msg_name), ShadowToast.getTextOfLatestToast());
		name("卧室");
		assertEquals("卧室位置已存在", ShadowToast.getTextOfLatestToast());
		rows.getChildAt(2).performClick();
		name("书房");
		assertTrue(Host.waitFor(() -> rows.getChildCount() == 4, 20000));

		// A long press switches to selection mode, whose list holds the three rooms.
		rows.getChildAt(0).performLongClick();
		assertTrue(Host.waitFor(() -> site.selectListView.getChildCount() == 3, 2000));
		// 客厅 cannot be edited: selecting it only toasts.
		select(site, "客厅");
		assertEquals("客厅" + site.getString(R.string.st_thesitenoedit), ShadowToast.getTextOfLatestToast());
		select(site, "书房");
		site.findViewById(R.id.id_lay_edit).performClick();
		name("书房二");
		// operationDialog stays null until the edit opens it, hence the null check before
		// isShowing.
		assertTrue(Host.waitFor(() -> site.operationDialog != null && !site.operationDialog.isShowing(), 20000));
		assertTrue(site.siteDao.isRoomNameExists("书房二"));

		// 书房二 is still selected from the rename and 卧室 is added to the selection. The delete
		// removes 书房二 and leaves 卧室, and the wait ends when the selection empties.
		select(site, "卧室");
		site.findViewById(R.id.id_lay_delete).performClick();
		assertTrue(Host.waitFor(() -> site.selectedSites.isEmpty(), 15000));
		assertFalse(site.siteDao.isRoomNameExists("书房二"));
		assertTrue(site.siteDao.isRoomNameExists("卧室"));
	}

	@Test
	public void userChangesSoftwareSettingsAndThePlatformAddress() throws Exception {
		ActivitySet set = settings();
		set.findViewById(R.id.id_set_menu_softwaresetting).performClick();
		ActivitySetSoftware software = next(set);
		SharedPreferences prefs = software.getSharedPreferences(AppConfig.appName, 0);
		// Each toggle writes its preference at once. needPwd and updateAuto store
		// setSoftValuesKey. Auto-login stores yesValue under appTag together with the username.
		software.findViewById(R.id.id_togglebtn_needpwd).performClick();
		assertEquals(AppConfig.setSoftValuesKey, prefs.getString(AppConfig.needPwdKey, null));
		assertTrue(((ToggleButton) software.findViewById(R.id.id_togglebtn_updateauto)).isChecked());
		software.findViewById(R.id.id_togglebtn_updateauto).performClick();
		assertEquals(AppConfig.setSoftValuesKey, prefs.getString(AppConfig.updateAutoKey, null));
		software.findViewById(R.id.id_togglebtn_autologin).performClick();
		assertEquals(AppConfig.yesValue, prefs.getString(AppConfig.appTag, null));
		assertEquals("user", prefs.getString(AppConfig.usernameKey, null));

		// Export refuses without mounted storage. Once storage is mounted and sdcardDir is set, it
		// copies the database file there.
		software.findViewById(R.id.id_layout_9).performClick();
		assertEquals(software.getString(R.string.st_nosd), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppConfig.sdcardDir = new File(Environment.getExternalStorageDirectory(), "smarthome").getPath();
		software.findViewById(R.id.id_layout_9).performClick();
		assertEquals(software.getString(R.string.st_exportto), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(AppConfig.sdcardDir, AppConfig.dbName).length() > 0);

		// Re-sync asks for the password. A wrong one toasts st_pwdwrong.
		software.findViewById(R.id.id_layout_11).performClick();
		name("wrong1");
		assertEquals(software.getString(R.string.st_pwdwrong), ShadowToast.getTextOfLatestToast());
		ClientBllCore session = software.app.getConnection();
		Object rooms = session.devices;
		// The right password replaces session.devices, which is checked by identity, and the
		// session reconnects to state 1.
		name("user888");
		assertTrue(session.devices != rooms);
		assertTrue(Host.waitFor(() -> session.state == 1, 20000));

		software.findViewById(R.id.id_layout_12).performClick();
		Dialog platform = ShadowDialog.getLatestDialog();
		// Refuses an empty address and one with five parts. A valid address with port 10009 is
		// saved as Portheartbeat once the dialog closes.
		TextView ip = (TextView) platform.findViewById(R.id.platformIP_heartbeat);
		TextView port = (TextView) platform.findViewById(R.id.platformPort_heartbeat);
		assertEquals("127.0.0.1", ip.getText().toString());
		ip.setText("");
		platform.findViewById(R.id.btnOK).performClick();
		assertEquals(software.getString(R.string.st_notnull), ShadowToast.getTextOfLatestToast());
		ip.setText("127.0.0.300.1");
		platform.findViewById(R.id.btnOK).performClick();
		assertEquals(software.getString(R.string.st_inputrightip), ShadowToast.getTextOfLatestToast());
		ip.setText("127.0.0.1");
		port.setText("10009");
		platform.findViewById(R.id.btnOK).performClick();
		assertTrue(Host.waitFor(() -> !platform.isShowing(), 20000));
		assertEquals(software.getString(R.string.st_updatesucc), ShadowToast.getTextOfLatestToast());
		assertEquals("10009", new SettingDao(software).getPlatValue("Portheartbeat"));
	}

	private static String alarmRow(ListView list, int position) {
		// Builds the row for a position straight from the adapter, with no view to recycle, and
		// reads its title.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void userPagesTheAlarmLog() throws Exception {
		gateway.world("battery 6 2"); // the door sensor's battery runs low: a record of its own
		assertTrue(gateway.saw("done battery", 5000));
		// Whole seconds, the unit the wait below compares in.
		long raised = System.currentTimeMillis() / 1000;
		ActivitySet set = settings();
		assertTrue(Host.waitFor(() -> System.currentTimeMillis() / 1000 > raised, 2000)); // the log asks for records before its second
		set.findViewById(R.id.id_set_menu_logsetting).performClick();
		ActivitySetLogbookAlarm log = next(set);
		ListView list = log.pullDownList.listView;
		// Two records: the low-battery one just raised, and the alarm the gateway already held.
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 2, 20000));
		assertTrue(alarmRow(list, 0).startsWith("门磁 低电量 "));
		assertEquals("门磁 报警 2026-12-01 03:00:00", alarmRow(list, 1));

		log.pullDownList.getChildAt(2).performClick(); // the footer: more
		// The request for more carries the time of the oldest shown record, so paging continues
		// from it.
		assertTrue(gateway.saw("\"time\":\"2026-12-01 03:00:00\"", 5000));
		// No more records: the toast shows, lastPage is empty and the count stays at 2.
		assertTrue(Host.waitFor(() -> log.getString(R.string.str_nomore_record).equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertTrue(log.lastPage.isEmpty());
		assertEquals(2, list.getAdapter().getCount());
	}

	/**
	 * The forgotten password of a user known to the phone: the temporary one is set on the gateway, then mailed to the user's
	 * address through the mail server's stand-in (the app's smtp.mail.example, at 127.0.0.1:25 here); the user logs in with it.
	 */
	@Test
	public void forgottenPasswordIsResetOnTheGatewayAndMailed() throws Exception {
		Host.prepare(true, gateway.platformPort);
		ActivityLogin login = Host.loginScreen();
		assertTrue(Host.waitFor(() -> login.session.state == 1, 20000));
		Host.logIn(login, "user", "user888"); // an earlier login brought the users into the phone's database
		login.findViewById(R.id.id_layout_forget).performClick();
		ActivityInputUsername input = next(login);
		// Each refused name pairs with the name of its string resource, looked up with
		// getIdentifier: an empty name, one with a space, and an unknown user.
		for (String[] refused : new String[][] { { "", "str_enter_usrname" }, { "a b", "str_illegal_usr" },
				{ "nobody", "str_unknow_usr" } }) {
			input.usernameEdit.setText(refused[0]);
			input.findViewById(R.id.id_btn_ok).performClick();
			assertEquals(input.getString(input.getResources().getIdentifier(refused[1], "string", input.getPackageName())),
					ShadowToast.getTextOfLatestToast());
		}
		// The mail server listens on port 25 for the try block and is closed after it.
		try (MailServer mail = new MailServer(25)) {
			input.usernameEdit.setText("user");
			input.findViewById(R.id.id_btn_ok).performClick();
			assertTrue(input.sendDialog.isShowing());
			// The reset request sent to the gateway carries the md5 of the phone's device id.
			assertTrue(gateway.saw(StringUtils.md5(input.deviceId) + "\\\"$1\"", 5000));
			// The result appears as an AlarmDetailDialog after the mail is sent. Pressing its OK
			// finishes the input screen.
			assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlarmDetailDialog, 20000));
			assertFalse(input.mailDialog.isShowing());
			ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_ok).performClick();
			assertTrue(input.isFinishing());

			MailServer.Received sent = mail.received.get(0);
			assertEquals(Arrays.asList("user@mail.example"), sent.to);
			String body = (String) sent.message.getContent();
			// The temporary password is the text after str_temporary_psw, up to the first
			// whitespace. It equals the device id.
			String temporary = body.substring(body.indexOf(input.getString(R.string.str_temporary_psw))
					+ input.getString(R.string.str_temporary_psw).length()).split("\\s")[0];
			assertEquals(input.deviceId, temporary);
			DeviceInfo user = new UserDao(input).getUserByName("user");
			// The local user now stores the md5 of the temporary password and is marked as reset.
			assertEquals(StringUtils.md5(temporary), user.getPassword());
			assertTrue(user.isPasswordReset());
			ActivityLogin again = Host.loginScreen(); // the gateway takes the mailed password
			assertTrue(Host.waitFor(() -> again.session.state == 1, 20000));
			assertNotNull(Host.logIn(again, "user", temporary));
		}
	}

	/** Nothing in the app starts the operation log tables or the resend screen; started directly, they run their jobs. */
	@Test
	public void unstartedScreensShowTheOperationLogAndResendTheMail() throws Exception {
		Activity main = Host.shell(gateway, "user", "user888");
		ActivitySetLogbook log = Robolectric.buildActivity(ActivitySetLogbook.class).setup().get();
		// Three table rows, and index 1 holds the newest record, whose cells are joined with '|'
		// below.
		assertTrue(Host.waitFor(() -> log.logTable.getChildCount() == 3, 20000));
		TableRow newest = (TableRow) log.logTable.getChildAt(1);
		StringBuilder shown = new StringBuilder(); // number, time, account, client, module, description, video, picture
		for (int i = 0; i < newest.getChildCount(); i++) {
			shown.append(((TextView) newest.getChildAt(i)).getText()).append('|');
		}
		assertEquals("2|2026-12-01 22:00:00|user|AA-BB-CC-DD-EE-01|灯光|关闭吊灯|||", shown.toString());
		log.finish();
		ActivitySetLogbookAdmin admin = Robolectric.buildActivity(ActivitySetLogbookAdmin.class).setup().get();
		assertTrue(Host.waitFor(() -> admin.logTable.getChildCount() == 3, 20000));

		// The resend screen takes the user record as a serializable extra.
		Intent intent = new Intent(main, ActivitySendLater.class).putExtra("com.lenovo.bean.ser1", new UserDao(main).getUserByName("user"));
		ActivitySendLater resend = Robolectric.buildActivity(ActivitySendLater.class, intent).setup().get();
		resend.findViewById(R.id.id_txt_sendagain).performClick();
		assertTrue(gateway.saw("<< 30/01/01", 5000));
		assertTrue(Host.waitFor(() -> !resend.sendingDialog.isShowing(), 20000));
		assertEquals(resend.getString(R.string.str_send_success), ShadowToast.getTextOfLatestToast());
		resend.finish();

		// Renamed copy of the user, so the resend request is sent but the gateway refuses it and
		// the screen toasts str_send_fail.
		DeviceInfo stranger = new UserDao(main).getUserByName("user");
		stranger.setName("stranger"); // a user record the gateway does not hold
		ActivitySendLater refused = Robolectric.buildActivity(ActivitySendLater.class,
				new Intent(main, ActivitySendLater.class).putExtra("com.lenovo.bean.ser1", stranger)).setup().get();
		refused.findViewById(R.id.id_txt_sendagain).performClick();
		assertTrue(gateway.saw("<< 30/01/01", 5000));
		assertTrue(Host.waitFor(() -> !refused.sendingDialog.isShowing(), 20000));
		assertEquals(refused.getString(R.string.str_send_fail), ShadowToast.getTextOfLatestToast());
	}
}
