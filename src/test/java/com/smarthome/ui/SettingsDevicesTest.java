/*
 * Drives the device settings screens under Robolectric against a Gateway rule, and checks that
 * renames, room moves, LED icon and delays, security linkage switches, schedules, registration and
 * camera creation reach both the screen and the local database. Screens are opened through next,
 * which keeps each ActivityController in the screens map and pauses and stops the screen below.
 * They are closed through returnTo, which hands back any result and restarts the parent, so each
 * finished child opened by next must go through returnTo to keep the map and lifecycle in step.
 * ROWS, DEVICES and SCREENS are index-aligned, so screen(settings, i) opens the i-th kind and
 * DEVICES[i] is the database row its checks read.
 */
package com.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.linxee.smarthome.R;
import com.smarthome.host.Gateway;
import com.smarthome.host.Host;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.LedDetailDao;
import com.torvelin.dao.ScheduleDao;
import com.torvelin.dao.SecurityLinkageDao;
import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.model.DeviceKind;
import com.torvelin.model.ItemFlags;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Device settings from the settings tab: the device list, the per-device screens, schedules and registration. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDevicesTest {

	/**
	 * As a JUnit rule the Gateway wraps each test, and since JUnit builds a new test instance per
	 * test, each test gets a fresh one; tests push events with world and wait for sent messages
	 * with saw.
	 */
	@Rule
	public final Gateway gateway = new Gateway();

	/** The screens started here, each run through its life as the device runs it. */
	private final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

	/** The screen that the activity started last, started as the device starts it while the first one pauses. */
	<T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the recorded intent, so a second next for the same tap
		// finds no intent and fails on getComponent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// below is null for a screen not opened through next, such as the settings screen from
		// Host.settings, and then no lifecycle calls are made for it.
		ActivityController<? extends Activity> below = screens.get(from);
		if (below != null) {
			// Pausing before setup and stopping after it follows the platform order: the old
			// screen pauses, the new one is created and resumed, then the old one stops.
			below.pause();
		}
		ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
		if (below != null) {
			below.stop();
		}
		// Keyed by the activity instance, so returnTo can find the controller of either screen it
		// is given.
		screens.put(started.get(), started);
		return started.get();
	}

	/** Back from a finished screen to the one below it, with the result it set, as the device runs it. */
	void returnTo(Activity parent, Activity child) {
		// Precondition: the child must already have called finish, usually through the tap the
		// test just made.
		assertTrue(child.isFinishing());
		screens.get(child).pause();
		// Only a screen that called setResult has a result intent; without one, nothing is
		// delivered to the parent.
		if (shadowOf(child).getResultIntent() != null) {
			shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		}
		// The parent restarts and resumes before the child stops and is destroyed, the same order
		// as on a device.
		screens.get(parent).restart().resume();
		// remove both drops the child from the map and returns its controller for the last two
		// lifecycle steps.
		screens.remove(child).stop().destroy();
	}

	/** Taps the plus of a time picker's hour on a schedule screen. */
	static void nextHour(Activity a, int picker) {
		// Looks up the picker by id, then its hour part, then that part's plus button, and taps it
		// once.
		a.findViewById(picker).findViewById(R.id.id_hour).findViewById(R.id.id_pluss).performClick();
	}

	/** Lets the device's clock run on, with what falls due on the main thread. */
	static void seconds(int n) {
		// Advances the main looper's clock one second per step and runs whatever falls due, so n
		// counts whole seconds.
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	/** Logs the user in, opens the settings tab as the app does, then its device row. */
	private ActivitySetDevice deviceSettings() throws Exception {
		// The settings screen comes from Host.settings and not from next, so it has no entry in
		// screens.
		ActivitySet set = Host.settings(gateway);
		set.findViewById(R.id.id_set_menu_devices).performClick();
		// The device settings screen is registered in screens, so closing later screens can
		// restart it.
		return next(set, ActivitySetDevice.class);
	}

	@Test
	public void deviceListCountsKindsAndOpensTheKindsScreen() throws Exception {
		ActivitySetDevice settings = deviceSettings();
		// The count label for the switch kind reads one, matching its single seeded device.
		assertEquals("1", ((TextView) settings.findViewById(R.id.id_set_devicecounts_switch)).getText().toString());
		settings.findViewById(R.id.id_set_device_switch).performClick();
		ActivitySetDevice_DeviceList list = next(settings, ActivitySetDevice_DeviceList.class);
		ListView rows = (ListView) list.findViewById(R.id.id_listview_devicelist);
		// The list holds one row, so position 0 opens that device's screen.
		assertEquals(1, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(0);
		ActivitySetDeviceSwitch screen = next(list, ActivitySetDeviceSwitch.class);
		// The name field shows the seeded name of device 1.
		assertEquals("吊灯", screen.nameText.getText().toString());
	}

	/** The kinds' rows on the device settings screen, their one seed device each, and the screens they open. */
	static final int[] ROWS = { R.id.id_set_device_switch, R.id.id_set_device_led, R.id.id_set_device_outLet, R.id.id_set_device_curtain,
			R.id.id_set_device_hongwai, R.id.id_set_device_doorSensor, R.id.id_set_device_smokeSensor, R.id.id_set_device_gasSensor,
			R.id.id_set_device_temperature, R.id.id_set_device_humidity, R.id.id_set_device_irRemote };
	/**
	 * Device ids per kind, index-aligned with ROWS and SCREENS: index i is device i + 1, so index
	 * 1, the LED, is device 2, which the LED test reads directly.
	 */
	static final int[] DEVICES = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
	/**
	 * The screen each kind's row opens; next checks the started intent against the class at the
	 * same index.
	 */
	static final Class<?>[] SCREENS = { ActivitySetDeviceSwitch.class, ActivitySetDeviceLed.class, ActivitySetDeviceOutlet.class,
			ActivitySetDeviceCurtain.class, ActivitySetDeviceHongwai.class, ActivitySetDeviceMenci.class, ActivitySetDeviceSmoke.class,
			ActivitySetDeviceGas.class, ActivitySetDeviceTemperature.class, ActivitySetDeviceHumidity.class, ActivitySetDeviceIrRemote.class };

	/** The device list opened last. */
	private ActivitySetDevice_DeviceList list;

	/** Opens the screen of the i-th kind from the device settings, through its one-row list. */
	@SuppressWarnings("unchecked")
	Activity screen(ActivitySetDevice settings, int i) {
		// Each call opens a new list and device screen through next, so both stay in screens until
		// returned.
		settings.findViewById(ROWS[i]).performClick();
		// Kept in the list field so the rename test can return to this list after closing the
		// device screen.
		list = next(settings, ActivitySetDevice_DeviceList.class);
		shadowOf((ListView) list.findViewById(R.id.id_listview_devicelist)).performItemClick(0);
		// The unchecked cast holds because next has already checked the started class name against
		// SCREENS[i].
		return next(list, (Class<Activity>) SCREENS[i]);
	}

	/**
	 * Same lookup as the overload below, for a whole screen instead of a view group such as a list
	 * row.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Used on list rows, where the row view, not the activity, holds the text.
	 */
	static String text(ViewGroup v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps a row that opens a managed dialog and returns the dialog shown. */
	static Dialog dialog(Activity a, int row) {
		a.findViewById(row).performClick();
		// getLatestDialog returns the last dialog shown, so the tap must show a new dialog right
		// away for this to be the right one.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	@Test
	public void everyDeviceIsRenamedThroughTheGatewayAndTheLocalCopyFollows() throws Exception {
		ActivitySetDevice settings = deviceSettings();
		DeviceDao devices = new DeviceDao(settings);
		// Walks all eleven kinds on one settings screen, opening a new list and device screen each
		// time.
		for (int i = 0; i < ROWS.length; i++) {
			Activity screen = screen(settings, i);
			// N0 to N10 differ per kind, so a name left from an earlier pass can't satisfy the
			// checks.
			String name = "N" + i;
			Dialog rename = dialog(screen, R.id.id_layout_name);
			((EditText) rename.findViewById(R.id.id_input_name)).setText(name);
			rename.findViewById(R.id.id_btn_ok).performClick();
			// Polls for up to 10000 ms; the message names the screen class so a failure shows
			// which kind broke.
			assertTrue(SCREENS[i].getSimpleName(), Host.waitFor(() -> name.equals(text(screen, R.id.id_text_name)), 10000));
			// The local database copy must carry the new name as well as the screen.
			assertEquals(name, devices.getDevice(DEVICES[i]).getName());
			screen.findViewById(R.id.id_layout_head).performClick(); // back: the list shows the row anew
			// Also refreshes the list field's screen, whose row is checked next.
			returnTo(list, screen);
			// An already-true condition with no timeout, used as in pickRoom to let the list lay
			// out its row before getChildAt(0) is read.
			Host.waitFor(() -> true, 0);
			ListView rows = (ListView) list.findViewById(R.id.id_listview_devicelist);
			// endsWith, since the row text may carry something before the name.
			assertTrue(text((ViewGroup) rows.getChildAt(0), R.id.id_name).endsWith(name));
		}
	}

	/** Taps the room at a position of a HouseDialog's list, as laid out on the screen. */
	static void pickRoom(Dialog rooms, int position) {
		Host.waitFor(() -> true, 0); // lays the list out
		// The click goes to the row's first child, not to the row itself.
		ListView list = (ListView) rooms.findViewById(R.id.id_listview_roomlist);
		((ViewGroup) list.getChildAt(position)).getChildAt(0).performClick();
	}

	@Test
	public void everyDeviceMovesToAnotherRoomThroughTheGateway() throws Exception {
		ActivitySetDevice settings = deviceSettings();
		DeviceDao devices = new DeviceDao(settings);
		for (int i = 0; i < ROWS.length; i++) {
			Activity screen = screen(settings, i);
			// Picks whichever of rooms 1 and 2 the device is not in, so every pass makes a real
			// move; a device in room 1 goes to room 2.
			int to = devices.getDevice(DEVICES[i]).getRoomId() == 1 ? 2 : 1;
			// The names the house field shows for rooms 1 and 2.
			String room = to == 1 ? "客厅" : "卧室";
			Dialog rooms = dialog(screen, R.id.id_layout_house);
			// Room ids start at 1 and the list at position 0, so room 1 is at position 0 and room
			// 2 at position 1.
			pickRoom(rooms, to - 1);
			rooms.findViewById(R.id.id_btn_ok).performClick();
			assertTrue(SCREENS[i].getSimpleName(), Host.waitFor(() -> room.equals(text(screen, R.id.id_text_house)), 10000));
			assertEquals(to, devices.getDevice(DEVICES[i]).getRoomId());
		}
	}

	@Test
	public void ledIconAndDelaysAreSetThroughTheGateway() throws Exception {
		// Index 1 is the LED kind, device 2.
		ActivitySetDeviceLed led = (ActivitySetDeviceLed) screen(deviceSettings(), 1);
		Dialog icons = dialog(led, R.id.id_layout_icon);
		Host.waitFor(() -> true, 0); // lays the grid out
		GridView grid = (GridView) icons.findViewById(R.id.id_gridview_icon);
		((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
		icons.findViewById(R.id.id_btn_ok).performClick();
		// Waits for both the new icon path and the progress dialog to close, so the database read
		// below comes after the answer is handled.
		assertTrue(Host.waitFor(() -> "lamp.png".equals(led.device.getIconPath()) && !led.progressDialog.isShowing(), 10000));
		assertEquals("lamp.png", new DeviceDao(led).getDevice(2).getIconPath());

		LedDetailDao details = new LedDetailDao(led);
		// Index-aligned: the delay row tapped and the label that shows its value.
		int[] rows = { R.id.id_layout_opendelay, R.id.id_layout_closedelay };
		int[] texts = { R.id.id_text_opendelay, R.id.id_text_closedelay };
		for (int i = 0; i < 2; i++) {
			Dialog seek = dialog(led, rows[i]);
			((SeekBar) seek.findViewById(R.id.id_seekbar)).setProgress(5 + i);
			seek.findViewById(R.id.id_btn_ok).performClick();
			// Pass 0 sets 5 on the open delay and expects "5s"; pass 1 sets 6 on the close delay
			// and expects "6s".
			String shown = (5 + i) + "s";
			// Copied into an effectively final local so the lambda can read it.
			int text = texts[i];
			assertTrue(Host.waitFor(() -> shown.equals(text(led, text)), 10000));
		}
		// Both delays reach the stored LED details of device 2.
		assertEquals(5, (int) details.getLedByDevice(2).getOpenDelay());
		assertEquals(6, (int) details.getLedByDevice(2).getCloseDelay());
	}

	@Test
	public void securityLinkageSwitchesAreInsertedThenUpdated() throws Exception {
		ActivitySetDevice settings = deviceSettings();
		SecurityLinkageDao linkage = new SecurityLinkageDao(settings);
		int[] toggles = { R.id.id_togglebtn_alarmRing, R.id.id_togglebtn_alarmSms, R.id.id_togglebtn_alarmOverProof };
		for (int i = 4; i <= 7; i++) { // infrared and door: ring and SMS; smoke and gas also auto power off
			Activity screen = screen(settings, i);
			// Indices 4 and 5 check two switches, 6 and 7 all three.
			for (int t = 0; t < (i < 6 ? 2 : 3); t++) {
				ToggleButton toggle = (ToggleButton) screen.findViewById(toggles[t]);
				// Flipping twice brings each toggle back to where it started and checks the stored
				// value after each flip.
				for (int twice = 0; twice < 2; twice++) {
					// The expected state is the opposite of the toggle's current one.
					boolean want = !toggle.isChecked();
					toggle.performClick();
					assertTrue(SCREENS[i].getSimpleName() + " " + t, Host.waitFor(() -> toggle.isChecked() == want, 10000));
					// flag maps the toggle index onto the matching stored field of device i's
					// linkage.
					assertEquals(want, flag(linkage.getSecurityLinkage(DEVICES[i]), t));
				}
				for (int o = 0; i >= 6 && o < 3; o++) { // a row inserted for one switch keeps the others as they show
					assertEquals(((ToggleButton) screen.findViewById(toggles[o])).isChecked(), flag(linkage.getSecurityLinkage(DEVICES[i]), o));
				}
			}
		}
	}

	/**
	 * Index 0 reads ring, 1 reads SMS, and any other index reads auto power off.
	 */
	static boolean flag(ItemFlags f, int which) {
		return which == 0 ? f.isRing() : which == 1 ? f.isSms() : f.isAutoPowerOff();
	}

	@Test
	public void deviceSchedulesAreAddedEditedSwitchedAndDeleted() throws Exception {
		// Index 0 is the switch kind, device 1, whose schedules are read below.
		Activity light = screen(deviceSettings(), 0);
		light.findViewById(R.id.id_layout_schedule).performClick();
		ActivitySetDeviceSchedule list = next(light, ActivitySetDeviceSchedule.class);
		ScheduleDao schedules = new ScheduleDao(list);
		// One row before adding, and two rows and two stored schedules after, so each row here is
		// one schedule of device 1.
		assertEquals(1, list.contentLayout.getChildCount());

		list.findViewById(R.id.id_lay_addtheme).performClick();
		ActivitySetDeviceScheduleNewAdd add = next(list, ActivitySetDeviceScheduleNewAdd.class);
		add.findViewById(R.id.id_btn_ok).performClick(); // both times start at now: refused, nothing sent
		assertEquals(add.getString(R.string.str_time_error), ShadowToast.getTextOfLatestToast());
		// Moves the end hour on so the end lies after the start.
		nextHour(add, R.id.id_endtime);
		// Picks Monday as the repeat day.
		add.findViewById(R.id.id_checkbox_monday).performClick();
		add.findViewById(R.id.id_btn_ok).performClick();
		// The add screen finishes only once the save has gone through, and returnTo needs it
		// finishing.
		assertTrue(Host.waitFor(add::isFinishing, 10000));
		returnTo(list, add);
		// One more row on screen and one more stored schedule for device 1.
		assertEquals(2, list.contentLayout.getChildCount());
		assertEquals(2, schedules.getSchedulesByDeviceId(1).size());

		ScheduleItemView first = (ScheduleItemView) list.contentLayout.getChildAt(0);
		first.performClick();
		ActivitySetDeviceScheduleDetail detail = next(list, ActivitySetDeviceScheduleDetail.class);
		nextHour(detail, R.id.id_begintime);
		detail.findViewById(R.id.id_btn_ok).performClick();
		assertTrue(Host.waitFor(detail::isFinishing, 10000));
		returnTo(list, detail);
		// After one tap on the start hour's plus, schedule 1 starts at hour 19.
		assertEquals(19, schedules.getScheduleById(1).getStartDate().getHours());
		first = (ScheduleItemView) list.contentLayout.getChildAt(0);
		// The row's on-time text shows the new start.
		assertTrue(((TextView) first.findViewById(R.id.id_textView_ontime)).getText().toString().endsWith("19:30"));

		ToggleButton on = first.getToggleButton();
		assertTrue(on.isChecked());
		on.performClick();
		// Waits for both the toggle to go off and the progress dialog to close before reading the
		// database.
		assertTrue(Host.waitFor(() -> !on.isChecked() && !list.progressDialog.isShowing(), 10000));
		// The stored schedule is closed as well.
		assertFalse(schedules.getScheduleById(1).isScheduleOpen());

		first.performLongClick(); // select mode
		Host.waitFor(() -> true, 0);
		// In select mode, clicking position 0 marks that row for deletion.
		shadowOf(list.listView).performItemClick(0);
		list.findViewById(R.id.id_lay_delete).performClick();
		// The adapter falls from two rows to one once the delete is answered.
		assertTrue(Host.waitFor(() -> list.listView.getAdapter().getCount() == 1, 10000));
		// Schedule 1 is gone from the database.
		assertEquals(null, schedules.getScheduleById(1));
		// The back key leaves select mode, and the content layout shows the one schedule left.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, list.contentLayout.getChildCount());
	}

	@Test
	public void aNewDeviceJoinsWhileTheRegistrationWindowIsOpen() throws Exception {
		ActivitySetDevice settings = deviceSettings();
		settings.findViewById(R.id.id_set_device_add).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // a general device
		ActivityDeviceRegister register = next(settings, ActivityDeviceRegister.class);
		register.findViewById(R.id.id_btn_start).performClick();
		// The gateway must see the message starting "<< 1F/00/01" before the time window opens.
		assertTrue(gateway.saw("<< 1F/00/01", 10000));
		// The time window is started only after that answer, so the test polls for it.
		assertTrue(Host.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null, 10000));
		ActivityDeviceRegisterTimeWindow window = next(register, ActivityDeviceRegisterTimeWindow.class);
		seconds(2);
		assertEquals(3, window.pollCount); // the countdown runs on the clock

		// Injects a join from the gateway for a new device named NEWPLUG.
		gateway.world("join 33 NEWPLUG 1");
		// Waits until the latest dialog is a MessageDialog, the one that names the found device.
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog, 10000));
		Dialog found = ShadowDialog.getLatestDialog();
		assertTrue(found.isShowing());
		assertTrue(((TextView) found.findViewById(R.id.id_text_info)).getText().toString().contains("NEWPLUG"));
		// pollCount is read before and after three seconds; an unchanged count shows the countdown
		// waits while the dialog is open.
		int paused = window.pollCount;
		seconds(3); // the countdown waits while the user reads
		assertEquals(paused, window.pollCount);
		found.findViewById(R.id.id_btn_ok).performClick(); // continue: the window opens for 60 s more
		// The window's stopped field is cleared once the user continues.
		assertTrue(Host.waitFor(() -> !window.stopped, 10000));
		// The continue sends a message with "time":60.
		assertTrue(gateway.saw("\"time\":60", 10000));
		// After 58 of the 60 seconds no closing message is seen within 500 ms and the window is
		// still open.
		seconds(58);
		assertFalse(gateway.saw("\"time\":0", 500));
		assertFalse(window.isFinishing());
		seconds(4); // the countdown runs out and closes the window
		assertTrue(gateway.saw("\"time\":0", 10000));
		assertTrue(Host.waitFor(window::isFinishing, 10000));
		// The database now holds two outlets: the seeded one and the newly joined device.
		assertEquals(2, new DeviceDao(settings).countDevicesByType(DeviceKind.Outlet));

		// Returns to the register screen so the same flow can be started again.
		returnTo(register, window);
		register.findViewById(R.id.id_btn_start).performClick(); // once more, and closed by the user this time
		assertTrue(Host.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null, 10000));
		ActivityDeviceRegisterTimeWindow again = next(register, ActivityDeviceRegisterTimeWindow.class);
		seconds(1);
		((ViewGroup) again.findViewById(R.id.id_lay_content).getParent()).getChildAt(2).performClick();
		// Closing the window by hand also sends "time":0.
		assertTrue(gateway.saw("\"time\":0", 10000));
		assertTrue(Host.waitFor(again::isFinishing, 10000));
	}

	@Test
	public void renameRefusesEmptyAndIllegalNamesAndSendsNothingForTheSameName() throws Exception {
		Activity light = screen(deviceSettings(), 0);
		Dialog rename = dialog(light, R.id.id_layout_name);
		EditText input = (EditText) rename.findViewById(R.id.id_input_name);
		// An empty name is refused with a toast.
		input.setText("");
		rename.findViewById(R.id.id_btn_ok).performClick();
		assertEquals(light.getString(R.string.str_device_name_cannot_null), ShadowToast.getTextOfLatestToast());
		// A name with "$" is refused with the name-rule toast and the dialog stays open.
		input.setText("a$b");
		rename.findViewById(R.id.id_btn_ok).performClick();
		assertEquals(light.getString(R.string.s_msg_name), ShadowToast.getTextOfLatestToast());
		assertTrue(rename.isShowing());
		// The device's current name closes the dialog without a change.
		input.setText("吊灯");
		rename.findViewById(R.id.id_btn_ok).performClick();
		assertFalse(rename.isShowing());
		// A negative saw waits out the full 1000 ms to show no rename message was sent.
		assertFalse(gateway.saw("<< 30/04/01", 1000));
	}

	@Test
	public void theCameraRowIsCreatedOnceAfterADeviceScreenWasVisited() throws Exception {
		ActivitySetDevice settings = deviceSettings();
		// Deletes device row 12 straight from the database through the helper.
		SmartHomeDbHelper.getInstance(settings).getWritableDatabase().delete("Device", "ID = ?", new String[] { "12" }); // no camera yet
		settings.findViewById(R.id.id_set_device_switch).performClick();
		ActivitySetDevice_DeviceList list = next(settings, ActivitySetDevice_DeviceList.class);
		shadowOf((ListView) list.findViewById(R.id.id_listview_devicelist)).performItemClick(0);
		ActivitySetDeviceSwitch light = next(list, ActivitySetDeviceSwitch.class);
		light.findViewById(R.id.id_layout_head).performClick(); // its answer slot is cleared as it closes
		returnTo(list, light);
		// Tapping the header closes the list back to the settings screen.
		list.findViewById(R.id.id_layout_header).performClick();
		returnTo(settings, list);

		settings.findViewById(R.id.id_set_device_add).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // an IP camera
		// Creating the camera sends a message starting "<< 30/03/01".
		assertTrue(gateway.saw("<< 30/03/01", 10000));
		// Waits for the progress dialog to close, then checks the create-failed toast was never
		// shown.
		assertTrue(Host.waitFor(() -> !settings.progressDialog.isShowing(), 10000));
		assertFalse(ShadowToast.showedToast(settings.getString(R.string.str_create_failed)));
		DeviceDao devices = new DeviceDao(settings);
		// Exactly one camera row exists after the create.
		assertEquals(1, devices.countDevicesByType(DeviceKind.IPCamera));

		settings.findViewById(R.id.id_set_device_add).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // a second one is refused
		// The refusal is checked by the start of the toast text.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已经添加摄像头"));
		// No create message reaches the gateway within 1000 ms.
		assertFalse(gateway.saw("<< 30/03/01", 1000));
	}
}
