/*
 * Drives the IP-camera screens: the add flow with its credentials page, the credentials page for a
 * camera that joined through the gateway, the camera's settings screen and the live view. Screens
 * open by clicks, and the activity each click started is taken through Host.next, so each next
 * call must come right after the click that starts that screen. A scanner is simulated by
 * registering an activity for the scan action and handing the scan result back through the shadow;
 * without that registration the app offers the scanner's install. Each test checks refusals first,
 * then the saved IpCameraDao and DeviceDao rows and the frames the Gateway rule sees.
 */
package com.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.smarthome.host.Gateway;
import com.smarthome.host.Host;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.IpCameraDao;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceDetail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** IP cameras: adding one with its credentials, its settings screen, and the live view that no camera answers here. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	@Rule
	public final Gateway gateway = new Gateway();

	/** The screen an activity started last, started as the device starts it. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Host.next gives a controller, and get unwraps it, so callers here work with the activity
		// itself.
		return Host.next(from, type).get();
	}

	/**
	 * All three fields are set on every call, so a test that probes one field passes valid values
	 * for the others, such as a sixteen-character UID like CAMERA0000000002.
	 */
	private static void type(Activity a, String uid, String user, String password) {
		((EditText) a.findViewById(R.id.id_edit_uid)).setText(uid);
		((EditText) a.findViewById(R.id.id_edit_username)).setText(user);
		((EditText) a.findViewById(R.id.id_edit_password)).setText(password);
		a.findViewById(R.id.id_btn_ok).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A scanner app is installed; the scan the activity started answers with the text. */
	private static void scanned(Activity a, String result) {
		// getNextStartedActivity takes the scan intent off the queue, and receiveResult hands it
		// back with RESULT_OK and a result extra, as the scanner would.
		Intent scan = shadowOf(a).getNextStartedActivity();
		assertEquals("com.hisense.zxing.client.android.SCAN", scan.getAction());
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", result));
	}

	private static void installScanner(Activity a) {
		// The scan action resolves only once both the activity and its intent filter are added;
		// from then on the app starts the scan instead of offering an install.
		ComponentName scanner = new ComponentName("scanner", "scanner.Scan");
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(scanner);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(scanner, new IntentFilter("com.hisense.zxing.client.android.SCAN"));
	}

	/** Taps the second room of the room dialog shown, as laid out on the screen, and confirms. */
	private static void pickSecondRoom() {
		Dialog rooms = ShadowDialog.getLatestDialog();
		// The zero-time wait is made for the looper work Host.waitFor does, so the room rows exist
		// before getChildAt reads them.
		Host.waitFor(() -> true, 0);
		((ViewGroup) ((ListView) rooms.findViewById(R.id.id_listview_roomlist)).getChildAt(1)).getChildAt(0).performClick();
		rooms.findViewById(R.id.id_btn_ok).performClick();
	}

	/** The user's shell, its settings tab and the device settings, as the app opens them. */
	private ActivitySetDevice deviceSettings() throws Exception {
		// Host.settings gives the user's settings tab, reached through the Gateway rule.
		ActivitySet set = Host.settings(gateway);
		set.findViewById(R.id.id_set_menu_devices).performClick();
		return next(set, ActivitySetDevice.class);
	}

	/** The settings' camera list, and the screen its row opens. */
	private static <T extends Activity> T camera(ActivitySetDevice settings, int row, Class<T> type) {
		// Opens the camera kind's device list, then the row at the index: row 0 is camera 12, and
		// row 1 is the camera that joins in the second test.
		settings.findViewById(R.id.id_set_device_camera).performClick();
		ActivitySetDevice_DeviceList list = next(settings, ActivitySetDevice_DeviceList.class);
		shadowOf((ListView) list.findViewById(R.id.id_listview_devicelist)).performItemClick(row);
		return next(list, type);
	}

	@Test
	public void aCameraIsAddedWithNameAndRoomThenItsCredentialsWithTheScannerOffered() throws Exception {
		Activity main = Host.shell(gateway, "user", "user888");
		// The screen is built straight from an intent made with the shell, not by a click inside
		// it.
		ActivityNewIpCamera add = Robolectric.buildActivity(ActivityNewIpCamera.class, new Intent(main, ActivityNewIpCamera.class))
				.setup().get();
		// OK with no name and no room is refused with str_star_needed.
		add.findViewById(R.id.id_btn_ok).performClick();
		assertEquals(add.getString(R.string.str_star_needed), ShadowToast.getTextOfLatestToast());
		add.siteView.performClick();
		pickSecondRoom();
		// The second room shows as 卧室 and is stored below as room id 2.
		assertEquals("卧室", add.siteView.getText().toString());
		((EditText) add.findViewById(R.id.id_edit_name)).setText("门口");
		add.findViewById(R.id.id_btn_ok).performClick();
		// The new camera goes out as an insert into the gateway's Device table.
		assertTrue(gateway.saw("\"table\":\"Device\"", 5000));
		assertTrue(Host.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null, 20000)); // the timer reports after 10 s
		ActivityNewIpCameraDetail detail = next(add, ActivityNewIpCameraDetail.class);
		// getLastDevice reads the newest local device row, which is the camera just added.
		Device camera = new DeviceDao(detail).getLastDevice();
		assertEquals("门口", camera.getName());
		assertEquals(2, camera.getRoomId());

		type(detail, "", "admin", "admin");
		assertEquals(detail.getString(R.string.str_star_needed), ShadowToast.getTextOfLatestToast());
		// A five-character UID is refused with str_uid_illegal, while the sixteen-character one
		// passes on to the user-name check, where a space is refused.
		type(detail, "SHORT", "admin", "admin");
		assertEquals(detail.getString(R.string.str_uid_illegal), ShadowToast.getTextOfLatestToast());
		type(detail, "CAMERA0000000002", "ad min", "admin");
		assertEquals(detail.getString(R.string.str_illegal_usr), ShadowToast.getTextOfLatestToast());
		// None of the refused tries sent an IPCameraDetail frame within half a second.
		assertFalse(gateway.saw("IPCameraDetail", 500));

		detail.findViewById(R.id.id_btn_erweima).performClick(); // no scanner: its install is offered
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(detail.getString(R.string.str_uninstall_ucode), shadowOf(offer).getMessage().toString());
		// Accepting the offer starts an intent of the APK MIME type whose path names a non-empty
		// file, and the credentials page stays open.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null, 5000));
		Intent install = shadowOf(detail).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
		assertFalse(detail.isFinishing());

		// Accepted credentials go to the gateway, the page finishes, and the new camera's detail
		// row holds the three values.
		type(detail, "CAMERA0000000002", "admin", "pass12");
		assertTrue(gateway.saw("<< 30/03/01", 5000));
		assertTrue(Host.waitFor(detail::isFinishing, 10000));
		DeviceDetail saved = new IpCameraDao(detail).findByDeviceId(camera.getId());
		assertEquals("CAMERA0000000002", saved.getUid());
		assertEquals("admin", saved.getUserName());
		assertEquals("pass12", saved.getPassword());
	}

	@Test
	public void aJoinedCameraGetsItsCredentialsWithAScannedUid() throws Exception {
		ActivitySetDevice settings = deviceSettings();
		settings.findViewById(R.id.id_set_device_add).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // an IP camera: there is one already
		assertEquals("已经添加摄像头，请到环境界面进行", ShadowToast.getTextOfLatestToast());

		// Giving the join command to the Gateway rule is followed by a done join line, after which
		// the device appears in the app's database as id 13.
		gateway.world("join 37 阳台 1");
		assertTrue(gateway.saw("done join", 10000));
		assertTrue(Host.waitFor(() -> new DeviceDao(settings).getDevice(13) != null, 10000)); // the push reaches the local database
		ActivityNewIpCameraDetailAgain again = camera(settings, 1, ActivityNewIpCameraDetailAgain.class);
		// The scanner is registered on this screen's package manager before its scan button is
		// tapped.
		installScanner(again);
		assertEquals(13, again.device.getId());

		again.findViewById(R.id.id_btn_erweima).performClick(); // a scanner is installed: its answer fills in the UID
		scanned(again, "CAMERA0000000003");
		assertEquals("CAMERA0000000003", text(again, R.id.id_edit_uid));

		// The scanned UID is passed back unchanged, and only the password differs between the two
		// tries: a-b is refused with str_psw_elements, and guest1 is accepted.
		type(again, text(again, R.id.id_edit_uid), "guest", "a-b");
		assertEquals(again.getString(R.string.str_psw_elements), ShadowToast.getTextOfLatestToast());
		type(again, text(again, R.id.id_edit_uid), "guest", "guest1");
		assertTrue(Host.waitFor(again::isFinishing, 10000));
		assertEquals("CAMERA0000000003", new IpCameraDao(again).findByDeviceId(13).getUid());
	}

	/** Opens a settings dialog row, types into its field and confirms. */
	private static void edit(Activity a, int row, String value) {
		a.findViewById(row).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.id_input_name)).setText(value);
		d.findViewById(R.id.id_btn_ok).performClick();
	}

	@Test
	public void cameraSettingsAreChangedThroughTheGateway() throws Exception {
		ActivitySetDeviceIpCamera screen = camera(deviceSettings(), 0, ActivitySetDeviceIpCamera.class);
		assertEquals("摄像头", text(screen, R.id.id_text_name));
		assertEquals("客厅", text(screen, R.id.id_text_house));
		assertEquals("admin", text(screen, R.id.id_text_username));
		// The stored password is shown only as bullets.
		assertEquals("●●●●●", text(screen, R.id.id_text_password));
		assertEquals("CAMERA0000000001", text(screen, R.id.id_text_uid));

		// Refusals come first: an empty UID, a four-character UID, an empty password and a user
		// name with a comma, each answered by a toast.
		edit(screen, R.id.id_layout_uid, "");
		assertEquals("UID不可为空", ShadowToast.getTextOfLatestToast());
		edit(screen, R.id.id_layout_uid, "CAM1");
		assertEquals(screen.getString(R.string.str_uid_illegal), ShadowToast.getTextOfLatestToast());
		edit(screen, R.id.id_layout_password, "");
		assertEquals("密码不可为空", ShadowToast.getTextOfLatestToast());
		edit(screen, R.id.id_layout_username, "a,b");
		assertEquals(screen.getString(R.string.str_illegal_usr), ShadowToast.getTextOfLatestToast());
		// The last dialog is dismissed with NO, and none of the refused edits sent an update frame
		// within half a second.
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_no).performClick();
		assertFalse(gateway.saw("<< 30/04/01", 500));

		IpCameraDao details = new IpCameraDao(screen);
		// Each accepted edit is awaited on screen before the next row is opened.
		edit(screen, R.id.id_layout_name, "客厅摄像头");
		assertTrue(Host.waitFor(() -> "客厅摄像头".equals(text(screen, R.id.id_text_name)), 10000));
		edit(screen, R.id.id_layout_uid, "CAMERA0000000009");
		assertTrue(Host.waitFor(() -> "CAMERA0000000009".equals(text(screen, R.id.id_text_uid)), 10000));
		installScanner(screen);
		screen.findViewById(R.id.id_layout_uid).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_erweima).performClick(); // a scanned UID is saved at once
		scanned(screen, "CAMERA0000000010");
		assertTrue(Host.waitFor(() -> "CAMERA0000000010".equals(text(screen, R.id.id_text_uid)), 10000));
		edit(screen, R.id.id_layout_username, "viewer");
		assertTrue(Host.waitFor(() -> "viewer".equals(text(screen, R.id.id_text_username)), 10000));
		edit(screen, R.id.id_layout_password, "secret9");
		// The screen shows only bullets, so the password change is awaited through the progress
		// dialog, after which the DAO holds the new value.
		assertTrue(Host.waitFor(() -> !screen.progressDialog.isShowing(), 10000));
		assertEquals("secret9", details.findByDeviceId(12).getPassword());
		screen.findViewById(R.id.id_layout_house).performClick();
		pickSecondRoom();
		assertTrue(Host.waitFor(() -> "卧室".equals(text(screen, R.id.id_text_house)), 10000));

		// The final rows hold the last value of each field: the scanned UID over the typed one,
		// the new user name, the new name and room 2.
		DeviceDetail saved = details.findByDeviceId(12);
		assertEquals("CAMERA0000000010", saved.getUid());
		assertEquals("viewer", saved.getUserName());
		Device device = new DeviceDao(screen).getDevice(12);
		assertEquals("客厅摄像头", device.getName());
		assertEquals(2, device.getRoomId());
	}

	@Test
	public void theMonitorSaysNoCameraAnswersAndClosesOnBack() throws Exception {
		Activity main = Host.shell(gateway, "user", "user888");
		Device camera = new DeviceDao(main).getDevice(12);
		ActivityController<ActivityMonitor> started = Robolectric.buildActivity(ActivityMonitor.class,
				new Intent(main, ActivityMonitor.class).putExtra("com.lenovo.bean.ser4", camera)).setup();
		ActivityMonitor monitor = started.get();
		assertTrue(Host.waitFor(() -> ShadowToast.showedToast(monitor.getString(R.string.str_cloud_no_res)), 10000));
		assertFalse(monitor.progressDialog.isShowing());
		// BACK finishes the monitor, and the controller then runs the rest of its lifecycle down
		// to destroy.
		monitor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(monitor.isFinishing());
		started.pause().stop().destroy();
		assertFalse(monitor.progressDialog.isShowing()); // the closing notice goes with the screen

		// Without the camera extra the monitor toasts str_uid_error and keeps its camera null.
		ActivityMonitor none = Robolectric.buildActivity(ActivityMonitor.class, new Intent(main, ActivityMonitor.class)).setup().get();
		assertEquals(none.getString(R.string.str_uid_error), ShadowToast.getTextOfLatestToast());
		assertNull(none.camera);
	}
}
