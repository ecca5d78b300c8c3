/*
 * Drives the home tab under Robolectric after logging into the main shell. It checks that each
 * kind of favourite tile shows the right panel drawable, sends the expected line to the Gateway
 * rule and follows the states the gateway reports back. Setup waits for the state query the home
 * tab sends when it opens. The favourites helper adds more favourites through the sync manager and
 * rebuilds the home tab, so later reads must go through the reassigned home field. Panel checks
 * poll the background's source resource because reports land asynchronously.
 */
package com.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.smarthome.host.Gateway;
import com.smarthome.host.Host;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.dao.FavoriteDao;
import com.torvelin.dao.ThemeSolidColorDao;
import com.torvelin.model.DeviceItem;
import com.torvelin.model.LedConfig;
import com.torvelin.model.Task;
import com.torvelin.util.AppConfig;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The home tab of the main shell (user on the LAN): its favourite tiles and what they command through the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * A JUnit rule, so each test starts with its own Gateway, which Host.shell connects the shell
	 * to in start.
	 */
	@Rule
	public final Gateway gateway = new Gateway();
	private ActivityMain main;
	/**
	 * Reassigned whenever the home tab is rebuilt (in start and in favourites), so views must be
	 * looked up after those calls, not cached from before.
	 */
	private ActivityHome home;

	@Before
	public void start() throws Exception {
		// Logs the shell in with the test account; the cast expects Host.shell to hand back the
		// main activity.
		main = (ActivityMain) Host.shell(gateway, "user", "user888");
		// The home activity is read from the App instance; favourites repeats this same lookup
		// after each rebuild.
		home = ((App) Host.context()).getHomeActivity();
		assertTrue(gateway.saw("<< 10/0E/01", 10000)); // the home tab asks every device's state
	}

	/**
	 * Adds favourites on the gateway as the tabs' add buttons send them (30/03 Favorite); its push fills this phone's database
	 * before each answer comes, and the home head then shows them.
	 */
	private void favourites(Object... targetAndId) throws Exception {
		// Counts insert answers; the helper waits for one answer per type/id pair, e.g. three
		// pairs (six arguments) need three answers.
		AtomicInteger answers = new AtomicInteger();
		// Replaces the sync manager's status listener; only inserts are counted, because this
		// helper only adds.
		home.manager.syncManager.setStatusListener(new FlagCallback() {
			public void onInsertResult(Object sender, long id, boolean result, String reason) {
				answers.incrementAndGet();
			}

			public void onUpdateResult(Object sender, long id, boolean result, String reason) {
			}

			public void onDeleteResult(Object sender, long id, boolean result, String reason) {
			}
		});
		// The stored count seeds the Sequence values so new favourites sort after existing ones:
		// with 2 stored, pairs 0, 1 and 2 get sequences 3, 4 and 5.
		int count = new FavoriteDao(home).getFavoriteCount();
		for (int i = 0; i < targetAndId.length; i += 2) {
			// Arguments alternate content type then id; the values array puts the id first to
			// match the ContentID, ContentType, Sequence column order.
			home.manager.syncManager.sendObjectRequest(home.manager.nextSequence(), "Favorite",
					new String[] { "ContentID", "ContentType", "Sequence" }, new Object[] { targetAndId[i + 1], targetAndId[i], count + 1 + i / 2 });
		}
		// Integer division pairs up the arguments, so six arguments mean three expected answers
		// within 10 s.
		assertTrue(Host.waitFor(() -> answers.get() == targetAndId.length / 2, 10000));
		// Clicking the home head rebuilds the tab, so the home field is fetched again and its
		// fresh state query is awaited before tiles are read.
		main.findViewById(R.id.id_head_home).performClick();
		home = ((App) Host.context()).getHomeActivity();
		assertTrue(gateway.saw("<< 10/0E/01", 10000));
	}

	/**
	 * Resource id that the tile's inner id_father background was inflated from. Device tiles here
	 * carry the device id plus 1000 (device 1 → 1001) and scene tiles 10000 plus the scene id.
	 */
	private int panel(int tileId) {
		return shadowOf(home.findViewById(tileId).findViewById(R.id.id_father).getBackground()).getCreatedFromResId();
	}

	/**
	 * Polls for up to 5 s, because gateway reports repaint the panel asynchronously.
	 */
	private boolean panelIs(int tileId, int drawable) {
		return Host.waitFor(() -> panel(tileId) == drawable, 5000);
	}

	/**
	 * The same resource lookup for an ImageView's drawable, used for the temperature digit images.
	 */
	private static int image(View view, int id) {
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** A tile without an id (appliances), found by the favourite its tag holds. */
	private View tile(String target, int contentId) {
		// The grid holds rows of cells; each cell wraps its tile as child 0, and favourite tiles
		// carry a Task tag.
		ViewGroup grid = (ViewGroup) home.findViewById(R.id.id_lay_content);
		for (int r = 0; r < grid.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) grid.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				View tile = ((ViewGroup) row.getChildAt(c)).getChildAt(0);
				// The instanceof test skips cells without a Task; the match is on the content
				// type's enum name and the id, and no match returns null.
				if (tile.getTag() instanceof Task && ((Task) tile.getTag()).getContentType().name().equals(target)
						&& ((Task) tile.getTag()).getContentId() == contentId) {
					return tile;
				}
			}
		}
		return null;
	}

	@Test
	public void gridShowsTheFavouritesAndTheLightTileSwitchesAndFollowsItsReport() throws Exception {
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.id_lay_content)).getChildCount()); // 6 cells, 2 a row
		// Device 1's tile (id 1001) shows the name the gateway data gives it.
		assertEquals("吊灯", ((TextView) home.findViewById(1001).findViewById(R.id.id_name)).getText().toString());
		assertTrue(home.findViewById(10001) instanceof SceneView);
		assertTrue(panelIs(1001, R.drawable.i_bg_switch_off)); // the state report of the query

		// Each click toggles: the first sends 10/03/01 for device 1 and the panel turns on, the
		// second sends 10/03/02 and it turns off again.
		home.findViewById(1001).performClick();
		assertTrue(gateway.saw("<< 10/03/01 {\"deviceid\":1", 5000));
		assertTrue(panelIs(1001, R.drawable.i_bg_switch_on));
		home.findViewById(1001).performClick();
		assertTrue(gateway.saw("<< 10/03/02 {\"deviceid\":1", 5000));
		assertTrue(panelIs(1001, R.drawable.i_bg_switch_off));
	}

	@Test
	public void outletAndSecurityTilesSendTheirCommandsAndSmokeIsNotControllable() throws Exception {
		// Devices 3, 6 and 7 give tiles 1003, 1006 and 1007.
		favourites("Device", 3, "Device", 6, "Device", 7);
		assertTrue(panelIs(1003, R.drawable.i_bg_outlet_close));
		home.findViewById(1003).performClick();
		assertTrue(gateway.saw("<< 10/08/01 {\"deviceid\":3", 5000));
		assertTrue(panelIs(1003, R.drawable.i_bg_outlet_open));

		assertTrue(panelIs(1006, R.drawable.i_bg_menci_open)); // armed
		home.findViewById(1006).performClick();
		assertTrue(gateway.saw("<< 10/06/02 {\"deviceid\":6", 5000));
		assertTrue(panelIs(1006, R.drawable.i_bg_menci_close));

		// The smoke tile only toasts; the negative saw waits its full second to confirm no 10/06
		// line went out.
		home.findViewById(1007).performClick();
		assertEquals(home.getString(R.string.str_smoke_uncontrolable), ShadowToast.getTextOfLatestToast());
		assertFalse(gateway.saw("<< 10/06", 1000));
	}

	@Test
	public void curtainMenuOpensPausesAndCloses() throws Exception {
		favourites("Device", 4);
		// Each row pairs a menu button with the panel drawable expected after it; sent lists the
		// matching lines in the same order: open 01, pause 03, close 02.
		int[][] buttons = { { R.id.id_lay_open, R.drawable.i_bg_curtain_open }, { R.id.id_lay_pause, R.drawable.i_bg_curtain_pause },
				{ R.id.id_lay_close, R.drawable.i_bg_curtain_close } };
		String[] sent = { "<< 10/04/01 {\"deviceid\":4", "<< 10/04/03 {\"deviceid\":4", "<< 10/04/02 {\"deviceid\":4" };
		for (int i = 0; i < 3; i++) {
			home.findViewById(1004).performClick();
			// Every pass must get a fresh, showing CurtainSelectDialog, and each button dismisses
			// it.
			Dialog menu = ShadowDialog.getLatestDialog();
			assertTrue(menu instanceof CurtainSelectDialog && menu.isShowing());
			menu.findViewById(buttons[i][0]).performClick();
			assertFalse(menu.isShowing());
			assertTrue(gateway.saw(sent[i], 5000));
			assertTrue(panelIs(1004, buttons[i][1]));
		}
		// Cancel closes the menu without sending any 10/04 line.
		home.findViewById(1004).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_cancel).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(gateway.saw("<< 10/04", 1000));
	}

	@Test
	public void ledTileTakesColoursFromTheWheelKeepsTheEightNewestAndAThemeFromItsSpinner() throws Exception {
		favourites("Device", 2);
		LedView led = (LedView) home.findViewById(1002);
		led.getColorButton().performClick();
		// The colour button starts ActivityColor; Robolectric does not launch it, so the test
		// builds it from the captured intent.
		Intent picker = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityColor.class.getName(), picker.getComponent().getClassName());
		assertFalse(((App) Host.context()).isReady()); // the colour goes back to home/electrical
		ActivityColor color = Robolectric.buildActivity(ActivityColor.class, picker).setup().get();
		// Seven calls with rgb (i, i, i) plus the gateway's colour fill eight past colours, so red
		// becomes the ninth and the check further down expects #0088FF to be trimmed.
		for (int i = 1; i <= 7; i++) {
			home.onColorSelected(i, i, i); // past colours: these and the gateway's one make 8
		}
		color.sebanLayout.performClick();
		ActivityColorSeban wheel = (ActivityColorSeban) color.getLocalActivityManager().getActivity("TopSet");
		// A touch at the wheel's right edge picks red; the handler message then forwards it to
		// home.
		LedThemeTest.touchRed(wheel);
		wheel.updateHandler.sendEmptyMessage(0); // the wheel's tick, which hands its colour on while it shows
		// The LED button's background must become a ColorDrawable of exactly Color.RED, and the
		// command must carry red 255 for device 2.
		assertTrue(Host.waitFor(() -> led.getColorButton().getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) led.getColorButton().getBackground()).getColor() == Color.RED, 5000));
		assertTrue(gateway.saw("<< 10/03/06 {\"deviceid\":2,\"red\":255", 5000));
		assertTrue(Host.waitFor(() -> past().size() == 8 && !past().contains("#0088FF"), 10000)); // the oldest trimmed
		wheel.findViewById(R.id.id_btn_add).performClick(); // kept as a favourite: the wheel hears its own answer
		assertTrue(Host.waitFor(() -> !wheel.progressDialog.isShowing(), 5000));

		Spinner themes = (Spinner) led.findViewById(R.id.spinner1);
		// Finds the spinner position whose LedConfig has id 2; the last match wins, and -1 stays
		// if none matches.
		int jump = -1;
		for (int i = 0; i < themes.getCount(); i++) {
			jump = ((LedConfig) themes.getItemAtPosition(i)).getId() == 2 ? i : jump;
		}
		themes.setSelection(jump); // reported once the spinner is laid out again
		// themeId turns non-negative once the selection has been reported.
		assertTrue(Host.waitFor(() -> home.themeId >= 0, 5000));
		assertTrue(gateway.saw("\"themeid\":2", 5000)); // 10/03/07
		assertTrue(gateway.saw("\"table\":\"LEDDetail\"", 5000)); // the device's theme kept on the gateway
	}

	/**
	 * Past colours are the non-liked solid colours, turned into strings by ElectricalTest.names.
	 */
	private List<String> past() {
		return ElectricalTest.names(new ThemeSolidColorDao(home).getSolidColorsByLike(false));
	}

	@Test
	public void sceneTileRunsTheSceneAndShowsItsState() throws Exception {
		// Scene 1's tile starts in its closed state.
		assertTrue(panelIs(10001, R.drawable.i_bg_scene_at_close));
		home.findViewById(10001).performClick();
		// The operation dialog shows at once; home nulls it when the answer arrives, and the 2 s
		// limit is shorter than its 3 s timeout.
		assertTrue(home.operationDialog.isShowing());
		assertTrue(gateway.saw("<< 10/05/01 {\"sceneid\":1", 5000));
		assertTrue(panelIs(10001, R.drawable.i_bg_scene_at_open));
		assertTrue(Host.waitFor(() -> home.operationDialog == null, 2000)); // closed by the answer, before its 3 s timeout
		// Scene id 1 is stored as the last clicked scene in the app's shared preferences; the
		// default -1 would mean nothing was stored.
		assertEquals(1, home.getSharedPreferences(AppConfig.appName, 0).getInt(AppConfig.lastClickSceneKey, -1));
	}

	@Test
	public void sensorTilesFollowReadingsLowBatteryAndFaults() throws Exception {
		favourites("Device", 9, "Device", 7);
		// A reading of 30 shows as two digit images: tens 3 and units 0.
		gateway.world("sensor 9 30");
		View temperature = home.findViewById(1009);
		assertTrue(Host.waitFor(() -> image(temperature, R.id.id_shiwei) == R.drawable.i_icon_big_3, 5000));
		assertEquals(R.drawable.i_icon_big_0, image(temperature, R.id.id_gewei));

		assertTrue(panelIs(1007, R.drawable.i_bg_yangan_normal));
		gateway.world("battery 7 2");
		assertTrue(panelIs(1007, R.drawable.i_bg_yangan_low));
		gateway.world("fault 7");
		assertTrue(panelIs(1007, R.drawable.i_bg_yangan_guzhang));
		gateway.world("battery 7 2"); // a later battery report keeps the fault shown

		// A fault on device 1 changes only its own tile; the smoke tile keeps its fault panel.
		gateway.world("fault 1");
		assertTrue(panelIs(1001, R.drawable.i_bg_switch_fault));
		assertEquals(R.drawable.i_bg_yangan_guzhang, panel(1007));
		home.findViewById(1001).performClick();
		assertTrue(Host.waitFor(() -> ShadowToast.showedToast(home.getString(R.string.str_error_device)), 5000));
		assertFalse(gateway.saw("<< 10/03/0", 1000)); // a faulted light only warns
	}

	@Test
	public void longPressDeletesAFavouriteThroughTheGateway() throws Exception {
		// A long press opens FavoriteDialog titled with the tile's name, and delete sends
		// 30/05/01.
		home.findViewById(1001).performLongClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof FavoriteDialog && ask.isShowing());
		assertEquals("吊灯", ((TextView) ask.findViewById(R.id.id_title_name)).getText().toString());
		ask.findViewById(R.id.id_btn_delete).performClick();
		assertTrue(gateway.saw("<< 30/05/01", 5000));
		assertTrue(Host.waitFor(() -> home.findViewById(1001) == null, 5000)); // the pushed delete, then the grid again
		assertFalse(home.progressDialog.isShowing());
		// Two favourites exist at the start (light 1 and scene 1), so only the scene is left.
		assertEquals(1, new FavoriteDao(home).getFavoriteCount());
		assertTrue(home.findViewById(10001) != null);
	}

	@Test
	public void deleteIsRefusedWithoutANetworkAndFailsWhenNoAnswerComes() throws Exception {
		// Every network type is marked disconnected, so the delete is refused with a toast before
		// anything is sent; the originals are kept in up for restoring.
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] up = cm.getAllNetworkInfo();
		for (NetworkInfo n : up) {
			shadowOf(cm).setNetworkInfo(n.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, n.getType(), 0,
					false, NetworkInfo.State.DISCONNECTED));
		}
		home.findViewById(1001).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_delete).performClick();
		assertEquals(home.getString(R.string.str_net_unable), ShadowToast.getTextOfLatestToast());
		assertFalse(gateway.saw("<< 30/05", 1000));

		for (NetworkInfo n : up) {
			shadowOf(cm).setNetworkInfo(n.getType(), n);
		}
		home.manager.disconnect(); // the link drops just as the delete goes out
		home.findViewById(10001).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_delete).performClick();
		// The progress dialog shows while waiting and closes by itself within 8 s with a failure
		// toast, leaving both favourites.
		assertTrue(home.progressDialog.isShowing());
		assertTrue(Host.waitFor(() -> !home.progressDialog.isShowing(), 8000));
		assertEquals(home.getString(R.string.str_delete_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(2, new FavoriteDao(home).getFavoriteCount());
	}

	@Test
	public void applianceTilesOpenTheirRemotes() throws Exception {
		// Appliance tiles have no id, so tile finds them by the Task tag.
		favourites("Appliances", 1, "Appliances", 2);
		tile("Appliances", 1).performClick();
		Intent tv = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityTv.class.getName(), tv.getComponent().getClassName());
		// The remote screen receives the appliance as a serializable DeviceItem under the
		// com.ser.app extra.
		assertEquals("电视", ((DeviceItem) tv.getSerializableExtra("com.ser.app")).getName());
		tile("Appliances", 2).performClick();
		Intent aircon = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityCondition.class.getName(), aircon.getComponent().getClassName());
		assertEquals("空调", ((DeviceItem) aircon.getSerializableExtra("com.ser.app")).getName());
	}

	@Test
	public void cameraTileOffersToInstallTheCameraApp() throws Exception {
		favourites("Device", 12);
		home.findViewById(1012).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.str_uninstall_ipc), shadowOf(offer).getMessage().toString());
		// Accepting starts an install intent of the APK MIME type, pointing at a file that must
		// exist and be non-empty.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Host.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 5000));
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void aDeviceJoiningTheGatewayIsAnnounced() throws Exception {
		// A join report from the gateway must raise a showing alert with the found-device message.
		gateway.world("join 1 新灯 1");
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
		assertEquals(home.getString(R.string.str_find_device),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
