/*
 * Drives the electrical tab of the user's ActivityMain shell and checks its tiles against the
 * frames the Gateway rule sees and the reports it sends back. Tiles are found by view id, deviceId
 * * 1000 + 1, and their state is read from the drawable resource their background was created
 * from. Groups are read from the titles of id_lay_content's rows. Screens the tab starts are found
 * by draining the application's started-intent queue and are then built by hand. The main field
 * keeps the shell, so a test can pause it, resume it or replace it.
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.smarthome.host.Gateway;
import com.smarthome.host.Host;
import com.torvelin.dao.FavoriteDao;
import com.torvelin.dao.LedThemeDao;
import com.torvelin.dao.ThemeSolidColorDao;
import com.torvelin.model.Area;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceItem;
import com.torvelin.model.Task;
import com.torvelin.model.TaskTarget;

import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The electrical tab: device tiles switched through the gateway and following its reports, menus, adding devices. */
@RunWith(RobolectricTestRunner.class)
public class ElectricalTest {

	@Rule
	public final Gateway gateway = new Gateway();
	/**
	 * Set by open and by the tests that log in on their own; it is needed to pause and resume the
	 * shell and to check which head it shows.
	 */
	private ActivityMain main;

	/** Logs in on the LAN and taps the tab's head, as the user does; the tab then asks for every device's state. */
	private ActivityElectrical open() throws Exception {
		main = (ActivityMain) Host.shell(gateway, "user", "user888");
		main.findViewById(R.id.id_head_dianqi).performClick();
		// Waiting for the tab's state request means the tab has been created before it is fetched
		// by its TopDianqi id.
		assertTrue(gateway.saw("<< 10/0E/01", 10000));
		return (ActivityElectrical) main.getLocalActivityManager().getActivity("TopDianqi");
	}

	private static int background(View tile) {
		// getCreatedFromResId gives the drawable's resource id, so a picture is compared by
		// resource, for example R.drawable.i_bg_switch_on.
		return shadowOf(tile.findViewById(R.id.id_father).getBackground()).getCreatedFromResId();
	}

	/** Waits until the tile of the device shows the picture. */
	private static boolean shows(ActivityElectrical tab, int deviceId, int picture) {
		// Device 3's tile is view 3001 and device 13's is 13001; the null check covers tiles that
		// are not drawn yet or already removed.
		return Host.waitFor(() -> tab.findViewById(deviceId * 1000 + 1) != null
				&& background(tab.findViewById(deviceId * 1000 + 1)) == picture, 10000);
	}

	/** The group titles of the page, top down. */
	private static List<String> titles(ActivityElectrical tab) {
		ViewGroup content = (ViewGroup) tab.findViewById(R.id.id_lay_content);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < content.getChildCount(); i++) {
			View first = ((ViewGroup) content.getChildAt(i)).getChildAt(0);
			// Button extends TextView, so a row whose first child is a button, such as the lone
			// add row, gives no title.
			if (first instanceof TextView && !(first instanceof Button)) {
				titles.add(((TextView) first).getText().toString());
			}
		}
		return titles;
	}

	/** The add (1) or category (2) button on the first group title, or the lone add row's button (0). */
	private static View titleButton(ActivityElectrical tab, int which) {
		return ((ViewGroup) ((ViewGroup) tab.findViewById(R.id.id_lay_content)).getChildAt(0)).getChildAt(which);
	}

	/** The tile of the TV or air conditioner (tagged with the appliance). */
	static View applianceTile(View view, int applianceId) {
		// Searches depth-first: a view tagged with the appliance is returned before its children
		// are searched, and null comes back when nothing matches.
		if (view.getTag() instanceof DeviceItem && ((DeviceItem) view.getTag()).getId() == applianceId) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = applianceTile(((ViewGroup) view).getChildAt(i), applianceId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The next screen the app started of this class (screens started before it are passed over). */
	static Intent started(Class<?> type) {
		Intent next;
		// Every intent read is taken off the queue, so intents of other classes started before the
		// wanted one are dropped for good; the result is null once the queue is empty.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent().getClassName().equals(type.getName())) {
				return next;
			}
		}
		return null;
	}

	/** Whether the app sends a request holding the text within the time, its main looper running meanwhile. */
	private boolean sends(String text, long millis) {
		// Each poll waits only 20 ms on the gateway, so the looper gets turns between polls.
		return Host.waitFor(() -> {
			try {
				return gateway.saw(text, 20);
			} catch (InterruptedException e) {
				return false;
			}
		}, millis);
	}

	private static boolean toasted(ActivityElectrical tab, int text) {
		// ShadowToast.showedToast matches any toast shown since the last reset, not only the
		// latest one.
		return Host.waitFor(() -> ShadowToast.showedToast(tab.getString(text)), 5000);
	}

	private static Dialog longPress(View tile) {
		tile.performLongClick();
		// The long-press menu is the newest dialog right after the click.
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the device's tile: the gateway gets the command, and the tile shows the state the gateway reports back. */
	private void tap(ActivityElectrical tab, int deviceId, String command, int picture) throws InterruptedException {
		// With command << 10/03/01 and device 1, the frame looked for is << 10/03/01
		// {"deviceid":1.
		tab.findViewById(deviceId * 1000 + 1).performClick();
		assertTrue(gateway.saw(command + " {\"deviceid\":" + deviceId, 10000));
		assertTrue(shows(tab, deviceId, picture));
	}

	@Test
	public void tilesSwitchDevicesThroughTheGatewayAndFollowItsReports() throws Exception {
		ActivityElectrical tab = open();
		// Tile 1001 is device 1, and its id_name view shows the device's name.
		assertEquals("吊灯", ((TextView) tab.findViewById(1001).findViewById(R.id.id_name)).getText().toString());
		assertTrue(shows(tab, 2, R.drawable.i_bg_light_close));

		tap(tab, 1, "<< 10/03/01", R.drawable.i_bg_switch_on);
		tap(tab, 1, "<< 10/03/02", R.drawable.i_bg_switch_off);
		tap(tab, 3, "<< 10/08/01", R.drawable.i_bg_outlet_open);
		tap(tab, 3, "<< 10/08/02", R.drawable.i_bg_outlet_close);
		tap(tab, 2, "<< 10/03/01", R.drawable.i_bg_light_open);
	}

	@Test
	public void faultedDevicesWarnAndOnlyTheyCanBeDeleted() throws Exception {
		ActivityElectrical tab = open();
		// A healthy outlet is refused deletion with str_error_device_delete, and the menu is then
		// closed with back.
		Dialog menu = longPress(tab.findViewById(3001));
		menu.findViewById(R.id.id_btn_delete).performClick();
		assertTrue(toasted(tab, R.string.str_error_device_delete));
		menu.findViewById(R.id.id_btn_back).performClick();

		// After the fault command the outlet shows its fault picture, and a tap only warns, with
		// no outlet frame sent.
		gateway.world("fault 3");
		assertTrue(shows(tab, 3, R.drawable.i_bg_outlet_fault));
		tab.findViewById(3001).performClick();
		assertTrue(toasted(tab, R.string.str_error_device));
		assertFalse(gateway.saw("<< 10/08", 1000));
		gateway.world("fault 1");
		assertTrue(shows(tab, 1, R.drawable.i_bg_switch_fault));
		// The reset is needed because the light's warning is the same string as the outlet's,
		// which showedToast would otherwise still match.
		ShadowToast.reset();
		tab.findViewById(1001).performClick();
		assertTrue(toasted(tab, R.string.str_error_device));
		assertFalse(gateway.saw("<< 10/03/0", 1000)); // a faulted light only warns

		// a remote screen takes the gateway's answers while it shows; back on the tab they come here again
		applianceTile(tab.findViewById(R.id.id_lay_content), 1).performClick();
		// The shell is paused as when the TV screen covers it, and resumed after the TV screen's
		// title is tapped, so the tab is in front again for the delete.
		Instrumentation device = InstrumentationRegistry.getInstrumentation();
		device.callActivityOnPause(main);
		ActivityTv tv = Robolectric.buildActivity(ActivityTv.class, started(ActivityTv.class)).setup().get();
		tv.findViewById(R.id.id_layout_title).performClick();
		device.callActivityOnResume(main);

		// The faulted outlet's delete is accepted: a progress dialog shows, a delete frame goes
		// out, and the tile, the service's device and the outlet group all disappear.
		longPress(tab.findViewById(3001)).findViewById(R.id.id_btn_delete).performClick();
		assertTrue(tab.progressDialog.isShowing());
		assertTrue(gateway.saw("<< 30/05/01 {\"id\":", 10000));
		assertTrue(Host.waitFor(() -> tab.findViewById(3001) == null && !tab.progressDialog.isShowing(), 10000));
		assertNull(tab.appService.findDevice(3));
		assertTrue(gateway.saw("<< 10/0E/01", 10000)); // states asked again
		// An index below zero means no outlet title remains, so device 3 was the only outlet.
		assertTrue(titles(tab).indexOf(tab.getString(R.string.s_set_device_outLet)) < 0);
	}

	@Test
	public void curtainMenuOpensPausesAndClosesTheCurtain() throws Exception {
		ActivityElectrical tab = open();
		// Row i pairs a menu choice with its expected picture, and frames[i] is the frame it
		// sends: open, pause and close send 01, 03 and 02.
		int[][] choices = { { R.id.id_lay_open, R.drawable.i_bg_curtain_open }, { R.id.id_lay_pause, R.drawable.i_bg_curtain_pause },
				{ R.id.id_lay_close, R.drawable.i_bg_curtain_close } };
		String[] frames = { "<< 10/04/01 {\"deviceid\":4", "<< 10/04/03 {\"deviceid\":4", "<< 10/04/02 {\"deviceid\":4" };
		for (int i = 0; i < 3; i++) {
			tab.findViewById(4001).performClick();
			ShadowDialog.getLatestDialog().findViewById(choices[i][0]).performClick();
			assertTrue(gateway.saw(frames[i], 10000));
			assertTrue(shows(tab, 4, choices[i][1]));
		}
		tab.findViewById(4001).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.id_btn_cancel).performClick();
		assertFalse(menu.isShowing());
		assertFalse(gateway.saw("<< 10/04", 1000));
	}

	@Test
	public void categoryButtonGroupsTilesByRoomAndBack() throws Exception {
		ActivityElectrical tab = open();
		List<String> byKind = titles(tab);
		// Grouped by kind there are six titles, with outlets first and air conditioners last.
		assertEquals(6, byKind.size());
		assertEquals(tab.getString(R.string.s_set_device_outLet), byKind.get(0));
		assertEquals(tab.getString(R.string.str_condition), byKind.get(5));

		// Button 2 switches the app to level 2, where groups are rooms; pressed again it returns
		// to level 1 with the same titles in the same order.
		titleButton(tab, 2).performClick();
		assertEquals(2, tab.app.getLevel());
		assertEquals("[客厅, 卧室]", titles(tab).toString());
		// Appliance 2 still has a tile when the tiles are grouped by room.
		assertNotNull(applianceTile(tab.findViewById(R.id.id_lay_content), 2));

		titleButton(tab, 2).performClick();
		assertEquals(1, tab.app.getLevel());
		assertEquals(byKind, titles(tab));
	}

	@Test
	public void colourPickTurnsTheLedOnInThatColourAndKeepsItAsAPastColour() throws Exception {
		ActivityElectrical tab = open();
		((LedView) tab.findViewById(2001)).getColorButton().performClick();
		ActivityColor picker = Robolectric.buildActivity(ActivityColor.class, started(ActivityColor.class)).setup().get();
		ActivitySetLedThemeColorSelect colours = (ActivitySetLedThemeColorSelect) picker.getLocalActivityManager()
				.getActivity("TopHome");
		((ViewGroup) colours.standardLayout.getChildAt(0)).getChildAt(0).performClick(); // red
		colours.findViewById(R.id.id_btn_ok).performClick();

		// The pick sends three frames: the on command, the colour command with red 255, and an
		// insert into ThemeSolidColor of #FF0000 with IsLike 0.
		assertTrue(gateway.saw("<< 10/03/01 {\"deviceid\":2", 10000));
		assertTrue(gateway.saw("<< 10/03/06 {\"deviceid\":2,\"red\":255", 10000));
		assertTrue(gateway.saw("\"table\":\"ThemeSolidColor\",\"columns\":\"Color$IsLike\",\"values\":\"\\\"#FF0000\\\"$0\"", 10000));
		Button colour = ((LedView) tab.findViewById(2001)).getColorButton();
		// The check needs both a ColorDrawable background and Color.RED, because the button may
		// have another kind of background before the report.
		assertTrue(Host.waitFor(() -> colour.getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) colour.getBackground()).getColor() == Color.RED, 10000));
		assertTrue(shows(tab, 2, R.drawable.i_bg_light_open));
		assertTrue(Host.waitFor(() -> names(new ThemeSolidColorDao(tab).getSolidColorsByLike(false)).contains("#FF0000"), 10000));

		Host.prepare(true, gateway.platformPort); // the app started anew: its login downloads the gateway's database
		ActivityLogin login = Host.loginScreen();
		started(ActivityLogin.class); // past its first run the launcher opens the login screen itself as well
		assertTrue(Host.waitFor(() -> login.session.state == 1, 10000));
		// A new shell is built from the login's intent and replaces main, and its tile has to come
		// up red again.
		main = Robolectric.buildActivity(ActivityMain.class, Host.logIn(login, "user", "user888")).setup().get();
		main.findViewById(R.id.id_head_dianqi).performClick();
		Button stored = ((LedView) main.getLocalActivityManager().getActivity("TopDianqi").findViewById(2001)).getColorButton();
		assertTrue(Host.waitFor(() -> ((ColorDrawable) stored.getBackground()).getColor() == Color.RED, 10000));
	}

	@Test
	public void pastColoursAreTrimmedToTheEightNewest() throws Exception {
		ActivityElectrical tab = open();
		((LedView) tab.findViewById(2001)).getColorButton().performClick(); // the LED the colour pages answer for
		// Seven colours, #010101 through #070707, are chosen straight through the tab's callback.
		for (int i = 1; i <= 7; i++) {
			tab.onColorSelected(i, i, i);
		}
		ActivityColor picker = Robolectric.buildActivity(ActivityColor.class, started(ActivityColor.class)).setup().get();
		picker.picLayout.performClick();
		ActivityColorPic pic = (ActivityColorPic) picker.getLocalActivityManager().getActivity("TopSet");
		// The palette colour is masked to its RGB bits and padded to six hex digits: 0xFF12AB34
		// gives #12AB34, and 0xFF0000FF gives #0000FF.
		String picked = String.format("#%06X", pic.palette.getCurrentColor() & 0xFFFFFF);
		pic.findViewById(R.id.id_btn_ok).performClick(); // the answer comes before the tab resumes
		// sends is used instead of gateway.saw so the main looper keeps running while the delete
		// frame is awaited.
		assertTrue(sends("<< 30/05/01 {\"id\":", 20000));
		// Seven new colours plus the picked one make eight, so every older past colour, #0088FF
		// among them, has to go, while #010101 stays.
		assertTrue(Host.waitFor(() -> !names(new ThemeSolidColorDao(tab).getSolidColorsByLike(false)).contains("#0088FF"), 10000));
		List<String> kept = names(new ThemeSolidColorDao(tab).getSolidColorsByLike(false));
		assertEquals(8, kept.size());
		assertTrue(kept.contains("#010101") && kept.contains(picked));
	}

	/**
	 * Each element has to be an Area, and its getColor string is collected in list order.
	 */
	static List<String> names(List<?> colours) {
		List<String> names = new ArrayList<String>();
		for (Object c : colours) {
			names.add(((Area) c).getColor());
		}
		return names;
	}

	@Test
	public void themePickedInTheTileSpinnerIsSentAndStored() throws Exception {
		ActivityElectrical tab = open();
		Spinner themes = (Spinner) tab.findViewById(2001).findViewById(R.id.spinner1);
		assertFalse(sends("<< 10/03/07", 1000)); // drawing the tile applies no theme
		assertEquals(0, themes.getSelectedItemPosition());

		themes.setSelection(1); // picked in the drop-down
		// Spinner position 1 is theme 2 here: the pick sends the on command, then the theme
		// command with themeid 2, then an LEDDetail update.
		assertTrue(sends("<< 10/03/01 {\"deviceid\":2", 10000));
		assertTrue(gateway.saw("<< 10/03/07 {\"deviceid\":2,\"themeid\":2", 10000));
		assertTrue(gateway.saw("\"table\":\"LEDDetail\",\"columns\":\"ThemeID\",\"values\":\"2\"", 10000));
		// No second theme frame comes within 1.5 s, and device 2's stored theme is 2.
		assertFalse(sends("<< 10/03/07", 1500));
		assertEquals(2, new LedThemeDao(tab).getDeviceTheme(2).getId());
		assertEquals(1, themes.getSelectedItemPosition()); // the gateway's theme report sends nothing again
	}

	@Test
	public void deviceMenuAddsToFavouritesAndOpensTheSettings() throws Exception {
		ActivityElectrical tab = open();
		Dialog menu = longPress(tab.findViewById(1001));
		assertEquals("吊灯", ((TextView) menu.findViewById(R.id.id_title_name)).getText().toString());
		// Device 1 is already a favourite, so the button only toasts str_home_already.
		menu.findViewById(R.id.id_btn_favorite).performClick();
		assertTrue(toasted(tab, R.string.str_home_already));
		menu.findViewById(R.id.id_btn_back).performClick();
		assertFalse(menu.isShowing());

		longPress(tab.findViewById(3001)).findViewById(R.id.id_btn_favorite).performClick();
		// For the outlet, a Favorite row goes out with content 3, type Device and sequence 3,
		// after which FavoriteDao finds a Task with that content.
		assertTrue(gateway.saw("\"table\":\"Favorite\",\"columns\":\"ContentID$ContentType$Sequence\",\"values\":\"3$\\\"Device\\\"$3\"", 10000));
		Task outlet = new Task();
		outlet.setContentId(3);
		outlet.setContentType(TaskTarget.Device);
		assertTrue(Host.waitFor(() -> new FavoriteDao(tab).isFavorite(outlet), 10000));

		longPress(tab.findViewById(3001)).findViewById(R.id.id_btn_edit).performClick();
		// The outlet's settings get its device id in devid; -1 is the value when the extra is
		// missing.
		Intent settings = started(ActivitySetDeviceOutlet.class);
		assertEquals(3, settings.getIntExtra("devid", -1));
	}

	@Test
	public void applianceMenuAddsToFavouritesAndOpensTheEditorWithItsPartner() throws Exception {
		ActivityElectrical tab = open();
		View tv = applianceTile(tab.findViewById(R.id.id_lay_content), 1);
		Dialog menu = longPress(tv);
		assertEquals("电视", ((TextView) menu.findViewById(R.id.id_title_name)).getText().toString());
		menu.findViewById(R.id.id_btn_favorite).performClick();
		// The TV's favourite row carries its id 1 and type Appliances, again with sequence 3.
		assertTrue(gateway.saw("\"values\":\"1$\\\"Appliances\\\"$3\"", 10000));

		longPress(tv).findViewById(R.id.id_btn_edit).performClick();
		// The editor gets the appliance (id 1) and its partner device (id 11) as Serializable
		// extras.
		Intent edit = started(ActivitySetAppliancesEdit.class);
		assertEquals(1, ((DeviceItem) edit.getSerializableExtra("com.lenovo.bean.appliances")).getId());
		assertEquals(11, ((Device) edit.getSerializableExtra("com.lenovo.bean.device")).getId());
	}

	@Test
	public void addButtonOffersAGeneralDeviceOrTheCameraAlreadyThere() throws Exception {
		ActivityElectrical tab = open();
		titleButton(tab, 1).performClick();
		// Item 0 of the choice starts ActivityDeviceRegister.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertNotNull(started(ActivityDeviceRegister.class));

		titleButton(tab, 1).performClick();
		// Item 1, the camera, only toasts because a camera exists, switches the shell to its
		// environment head and sends no add frame.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(ShadowToast.showedToast("已经添加摄像头，请到环境界面进行"));
		assertTrue(main.headCurrent == main.headHuanjing);
		assertFalse(gateway.saw("<< 30/03/01", 1000));
	}

	@Test
	public void newDeviceFromTheGatewayIsAnnouncedAndDrawnAfterOk() throws Exception {
		ActivityElectrical tab = open();
		// The joining device becomes device 13, so its tile is 13001, and that tile appears only
		// after the find-device alert is accepted.
		gateway.world("join 1 台灯 2");
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& tab.getString(R.string.str_find_device).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), 10000));
		assertNull(tab.findViewById(13001));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.waitFor(() -> tab.findViewById(13001) != null, 5000));
		assertEquals("台灯", ((TextView) tab.findViewById(13001).findViewById(R.id.id_name)).getText().toString());
	}

	@Test
	public void remoteUserCannotAddDevices() throws Exception {
		// Host.prepare gets false here, and the login screen's first frame, << 50/01/00, is
		// awaited before logging in.
		Host.prepare(false, gateway.platformPort);
		ActivityLogin login = Host.loginScreen();
		assertTrue(gateway.saw("<< 50/01/00", 10000));
		main = Robolectric.buildActivity(ActivityMain.class, Host.logIn(login, "user", "user888")).setup().get();
		main.findViewById(R.id.id_head_dianqi).performClick();
		ActivityElectrical tab = (ActivityElectrical) main.getLocalActivityManager().getActivity("TopDianqi");
		// The newest alert from before the tap is kept, so the check after it can tell that no new
		// alert was shown.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(titles(tab).isEmpty()); // the platform gives no gateway database: only the lone add row
		// With no groups, index 0 of the first row is the add row's button, and a remote user gets
		// str_wan_mode instead of the type choice.
		titleButton(tab, 0).performClick();
		assertTrue(toasted(tab, R.string.str_wan_mode));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before); // no device type choice
	}
}
