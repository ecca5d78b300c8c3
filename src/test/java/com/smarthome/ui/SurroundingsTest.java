/*
 * Exercises the environment tab hosted inside ActivityMain. open logs in through Host.shell, taps
 * the tab's head and waits for the gateway to see the tab's state query, then tab() fetches the
 * hosted activity from the main screen's LocalActivityManager. Tiles are looked up by the computed
 * id device * 1000 + 1 and checked by the drawable resources they were built from, while
 * gateway.world pushes readings, faults, alarms and joins. Actions such as favouriting make the
 * main screen load the tab anew, so tests call tab() again instead of keeping an old instance.
 */
package com.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.smarthome.host.Gateway;
import com.smarthome.host.Host;
import com.torvelin.dao.FavoriteDao;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceState;
import com.torvelin.model.Task;
import com.torvelin.model.TaskTarget;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The environment tab: sensor and camera tiles that follow the gateway, arming, adding, favourites, delete and the camera app. */
@RunWith(RobolectricTestRunner.class)
public class SurroundingsTest {

	@Rule
	public final Gateway gateway = new Gateway();
	/**
	 * Set by open; tab() reads the tab through it.
	 */
	private ActivityMain main;

	/** Logs in as the user and taps the environment head, as the app does; waits for its state query. */
	private ActivitySurroundings open() throws Exception {
		main = (ActivityMain) Host.shell(gateway, "user", "user888");
		main.headHuanjing.performClick();
		assertTrue(gateway.saw("<< 10/0E/01", 10000));
		// A condition that never holds, so this waits out the full 300 ms to let the tab handle
		// the answer.
		Host.waitFor(() -> false, 300);
		return tab();
	}

	private ActivitySurroundings tab() {
		// The tab is held by the main screen under the id "TopHuanjing".
		return (ActivitySurroundings) main.getLocalActivityManager().getActivity("TopHuanjing");
	}

	/** Lets the device's clock run on, for the app's delayed messages. */
	private static boolean later(long millis) {
		// Returns true so it can be chained with && inside a waitFor condition, as the camera
		// delete check does.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return true;
	}

	private static View tile(ActivitySurroundings tab, int device) {
		// Tile ids follow device * 1000 + 1, so device 9's tile is 9001.
		return tab.findViewById(device * 1000 + 1);
	}

	/** The resource a tile's panel (id_father) or an image was drawn from. */
	private static int background(View tile) {
		// Reads the resource id the panel's background drawable was created from.
		return shadowOf(tile.findViewById(R.id.id_father).getBackground()).getCreatedFromResId();
	}

	private static int image(View tile, int id) {
		// Same, for the drawable of the ImageView with that id inside the tile.
		return shadowOf(((ImageView) tile.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tilesShowEachKindAndFollowTheGatewaysReadings() throws Exception {
		ActivitySurroundings tab = open();
		assertTrue(tile(tab, 6) instanceof DoorSensorView);
		assertTrue(tile(tab, 5) instanceof SensorView);
		assertTrue(tile(tab, 7) instanceof SmokeView);
		assertTrue(tile(tab, 8) instanceof GasSensorView);
		assertTrue(tile(tab, 9) instanceof TemperatureView);
		assertTrue(tile(tab, 10) instanceof ShiduView);
		assertTrue(tile(tab, 12) instanceof IpCameraView);
		assertNull(tile(tab, 1)); // a light is not on this tab
		assertEquals(R.drawable.i_icon_big_2, image(tile(tab, 9), R.id.id_shiwei)); // 24 from the database

		// A reading of 30 shows tens digit 3, units 0 and the high-temperature icon.
		gateway.world("sensor 9 30");
		assertTrue(Host.waitFor(() -> image(tile(tab, 9), R.id.id_shiwei) == R.drawable.i_icon_big_3, 10000));
		assertEquals(R.drawable.i_icon_big_0, image(tile(tab, 9), R.id.id_gewei));
		assertEquals(R.drawable.i_icon_gaowen, image(tile(tab, 9), R.id.id_icon));
		gateway.world("sensor 10 61");
		// Humidity 61 shows tens digit 6.
		assertTrue(Host.waitFor(() -> image(tile(tab, 10), R.id.id_shiwei) == R.drawable.i_icon_big_6, 10000));
		gateway.world("sensor 9 -30");
		// A reading of -30 switches to the low-temperature icon.
		assertTrue(Host.waitFor(() -> image(tile(tab, 9), R.id.id_icon) == R.drawable.i_icon_diwen, 10000));
		Locale.setDefault(Locale.GERMANY); // a device whose numbers take a decimal comma
		gateway.world("sensor 10 45");
		// 45 must still show tens digit 4 under the German default locale.
		assertTrue(Host.waitFor(() -> image(tile(tab, 10), R.id.id_shiwei) == R.drawable.i_icon_big_4, 10000));
		gateway.world("sensor 10 100");
		// 100 uses the hundreds digit: 1, with tens and units both 0.
		assertTrue(Host.waitFor(() -> image(tile(tab, 10), R.id.id_baiwei) == R.drawable.i_icon_big_1, 10000));
		assertEquals(R.drawable.i_icon_big_0, image(tile(tab, 10), R.id.id_shiwei));
		assertEquals(R.drawable.i_icon_big_0, image(tile(tab, 10), R.id.id_gewei));
		gateway.world("fault 7");
		// The fault shows only on device 7; device 8 stays normal.
		assertTrue(Host.waitFor(() -> background(tile(tab, 7)) == R.drawable.i_bg_yangan_guzhang, 10000));
		assertEquals(R.drawable.i_bg_ranqi_normal, background(tile(tab, 8)));
		gateway.world("battery 7 2"); // the faulted smoke sensor's battery report keeps the fault shown
		gateway.world("battery 8 2");
		// The gas sensor shows low battery while the faulted smoke sensor keeps its fault panel.
		assertTrue(Host.waitFor(() -> background(tile(tab, 8)) == R.drawable.i_bg_ranqi_low, 10000));
		assertEquals(R.drawable.i_bg_yangan_guzhang, background(tile(tab, 7)));

		// sensors that can't be commanded say so
		tile(tab, 9).performClick();
		// Each tap answers with the kind's own toast.
		assertEquals(tab.getString(R.string.st_wdnocontrol), ShadowToast.getTextOfLatestToast());
		tile(tab, 7).performClick();
		assertEquals(tab.getString(R.string.st_yangannocontrol), ShadowToast.getTextOfLatestToast());
		tile(tab, 8).performClick();
		assertEquals(tab.getString(R.string.st_ranqinocontrol), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void byRoomGroupsTheTilesUnderTheirRooms() throws Exception {
		ActivitySurroundings tab = open();
		ViewGroup content = (ViewGroup) tab.findViewById(R.id.id_lay_content);
		// The first child of the content is a heading row; in the default mode it names the door
		// sensor kind.
		ViewGroup title = (ViewGroup) content.getChildAt(0);
		assertEquals(tab.getString(R.string.st_menci), ((TextView) title.getChildAt(0)).getText().toString());
		title.getChildAt(2).performClick(); // the mode button
		// After the tap the app's mode is 2.
		assertEquals(2, tab.app.getMode());
		title = (ViewGroup) content.getChildAt(0);
		// Headings now name rooms, and the camera tile is still present.
		assertEquals("客厅", ((TextView) title.getChildAt(0)).getText().toString());
		assertNotNull(tile(tab, 12));
	}

	@Test
	public void tappingArmsAndDisarmsAndAnAlarmedDoorIsDisarmed() throws Exception {
		ActivitySurroundings tab = open();
		// The infrared sensor starts with its open background.
		assertEquals(R.drawable.i_bg_ganying_open, background(tile(tab, 5)));
		tile(tab, 5).performClick();
		// The first tap sends a message starting "<< 10/06/02" for device 5, and the panel
		// switches to its closed background.
		assertTrue(gateway.saw("<< 10/06/02 {\"deviceid\":5", 5000));
		assertTrue(Host.waitFor(() -> background(tile(tab, 5)) == R.drawable.i_bg_ganying_close, 5000));
		tile(tab, 5).performClick();
		// The second tap sends "<< 10/06/01" and the panel returns to open.
		assertTrue(gateway.saw("<< 10/06/01", 5000));
		assertTrue(Host.waitFor(() -> background(tile(tab, 5)) == R.drawable.i_bg_ganying_open, 5000));

		gateway.world("alarm 6");
		// Waits until the tile's tagged Device reports the Alarm state.
		assertTrue(Host.waitFor(() -> ((Device) tile(tab, 6).getTag()).getState() == DeviceState.Alarm, 10000));
		tile(tab, 6).performClick();
		// A tap on the alarmed door sends "<< 10/06/02" and its panel switches to closed.
		assertTrue(gateway.saw("<< 10/06/02", 5000));
		assertTrue(Host.waitFor(() -> background(tile(tab, 6)) == R.drawable.i_bg_menci_close, 5000));
	}

	@Test
	public void aDeviceFoundInTheJoinWindowAppearsAfterOk() throws Exception {
		ActivitySurroundings tab = open();
		ViewGroup title = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.id_lay_content)).getChildAt(0);
		title.getChildAt(1).performClick(); // the add button
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(chooser).clickOnItem(1); // an IP camera: there is one already
		// The exact toast text for a second camera.
		assertEquals("已经添加摄像头，请到环境界面进行", ShadowToast.getTextOfLatestToast());

		// The heading row is fetched again through tab() before the second tap.
		title = (ViewGroup) ((ViewGroup) tab().findViewById(R.id.id_lay_content)).getChildAt(0);
		title.getChildAt(1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // a normal device
		Intent next = shadowOf(tab()).getNextStartedActivity();
		assertEquals(ActivityDeviceRegister.class.getName(), next.getComponent().getClassName());
		// Built directly, outside the main screen's lifecycle.
		ActivityDeviceRegister register = Robolectric.buildActivity(ActivityDeviceRegister.class, next).setup().get();
		register.findViewById(R.id.id_btn_start).performClick();
		assertTrue(gateway.saw("<< 1F/00/01", 5000));
		assertTrue(Host.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null, 5000));
		assertEquals(ActivityDeviceRegisterTimeWindow.class.getName(),
				shadowOf(register).getNextStartedActivity().getComponent().getClassName());

		ActivitySurroundings shown = tab();
		// Kept so the wait below can tell when a newer alert dialog appears.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Injects a join from the gateway while the time window is open.
		gateway.world("join 3 走廊红外 1");
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10000));
		AlertDialog found = ShadowAlertDialog.getLatestAlertDialog();
		// The alert carries the new-device message.
		assertEquals(shown.getString(R.string.st_findnewdev), shadowOf(found).getMessage().toString());
		found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After OK the new device's tile, 13001, appears as a SensorView.
		assertTrue(Host.waitFor(() -> tile(shown, 13) instanceof SensorView, 5000));
	}

	/** Long-presses a tile and returns the device menu it opens. */
	private Dialog menu(ActivitySurroundings tab, int device) {
		tile(tab, device).performLongClick();
		// The device menu is the tab's managed dialog with id 1.
		return shadowOf(tab).getDialogById(1);
	}

	@Test
	public void theMenuFavouritesOnceOpensSettingsAndDeletesTheCameraWithThePasswordThenOneIsAdded() throws Exception {
		ActivitySurroundings tab = open();
		FavoriteDao favorites = new FavoriteDao(tab);
		// A Task naming device 6 is the key FavoriteDao checks.
		Task door = new Task();
		door.setContentType(TaskTarget.Device);
		door.setContentId(6);
		assertFalse(favorites.isFavorite(door));
		menu(tab, 6).findViewById(R.id.id_btn_favorite).performClick();
		// Favouriting sends a message starting "<< 30/03/01".
		assertTrue(gateway.saw("<< 30/03/01", 5000));
		assertTrue(Host.waitFor(() -> tab() != tab, 10000)); // the answer: the main screen reloads the tab
		assertTrue(favorites.isFavorite(door));

		ActivitySurroundings again = tab();
		menu(again, 6).findViewById(R.id.id_btn_favorite).performClick();
		// Favouriting again is refused with a toast.
		assertEquals(again.getString(R.string.st_isfavorete), ShadowToast.getTextOfLatestToast());
		menu(again, 6).findViewById(R.id.id_btn_delete).performClick();
		// Delete on the door sensor is refused with a toast, and no delete message reaches the
		// gateway within 500 ms.
		assertEquals(again.getString(R.string.st_onlyfailcandelete), ShadowToast.getTextOfLatestToast());
		assertFalse(gateway.saw("<< 30/05/01", 500));
		menu(again, 6).findViewById(R.id.id_btn_edit).performClick();
		Intent edit = shadowOf(again).getNextStartedActivity();
		assertEquals(ActivitySetDeviceMenci.class.getName(), edit.getComponent().getClassName());
		// The settings screen gets the device id in the "devid" extra.
		assertEquals(6, edit.getIntExtra("devid", 0));
		Instrumentation device = InstrumentationRegistry.getInstrumentation();
		// The main screen is paused by hand before the settings screen is built, since it has no
		// controller here.
		device.callActivityOnPause(main);
		ActivityController<ActivitySetDeviceMenci> settings = Robolectric.buildActivity(ActivitySetDeviceMenci.class, edit).setup();
		settings.get().findViewById(R.id.id_layout_head).performClick(); // back: as on a device, the tab resumes before it is destroyed
		settings.pause();
		device.callActivityOnResume(main);
		settings.stop().destroy();

		menu(again, 12).findViewById(R.id.id_btn_delete).performClick();
		// The password prompt is the tab's managed dialog with id -4.
		Dialog password = shadowOf(again).getDialogById(-4);
		assertTrue(password.isShowing());
		((EditText) password.findViewById(R.id.id_input_name)).setText("wrong1");
		password.findViewById(R.id.id_btn_ok).performClick();
		// A wrong password is refused with a toast and nothing is sent.
		assertEquals(again.getString(R.string.st_pwdwrong), ShadowToast.getTextOfLatestToast());
		((EditText) password.findViewById(R.id.id_input_name)).setText("user888");
		password.findViewById(R.id.id_btn_ok).performClick();
		// The right password sends a message starting "<< 30/05/01".
		assertTrue(gateway.saw("<< 30/05/01", 5000));
		assertTrue(Host.waitFor(() -> later(1000) && tile(again, 12) == null, 10000)); // answered after a second
		assertFalse(again.progressDialog.isShowing());
		// The progress dialog is closed and no delete-failed toast was shown.
		assertFalse(ShadowToast.showedToast(again.getString(R.string.st_deletefail)));

		// with no camera left, one can be added
		((ViewGroup) ((ViewGroup) again.findViewById(R.id.id_lay_content)).getChildAt(0)).getChildAt(1).performClick();
		// Item 1 picks the camera, which is now allowed.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(gateway.saw("<< 30/03/01", 5000));
		// The tab is loaded anew and lists a camera again.
		assertTrue(Host.waitFor(() -> tab() != again && !tab().ipCameras.isEmpty(), 10000));
	}

	@Test
	public void theCameraTileOffersToInstallTheCameraApp() throws Exception {
		ActivitySurroundings tab = open();
		tile(tab, 12).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// Tapping the camera tile offers to install the camera app.
		assertEquals(tab.getString(R.string.str_uninstall_ipc), shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The install intent is started after the positive button, so the test polls for it.
		assertTrue(Host.waitFor(() -> shadowOf(tab).peekNextStartedActivity() != null, 5000));
		Intent install = shadowOf(tab).getNextStartedActivity();
		// The intent views an APK, and its data path points to a file that is not empty.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}
}
