/*
 * Walks through the LED lamp's theme screens under Robolectric. themes() logs in and goes settings
 * → devices → LED list → lamp → theme list, keeping the lamp and theme controllers so tests can
 * return to those screens. Tests act through the list's select mode, the add and detail screens,
 * and the colour picker's tabs. They confirm each change by the line the Gateway rule saw, by the
 * DAO state once the gateway's push lands, and by the visible rows. touchRed is also used by
 * HomeTest.
 */
package com.smarthome.ui;

import static com.smarthome.host.Host.next;
import static com.smarthome.ui.AppliancesTest.dialog;
import static com.smarthome.ui.AppliancesTest.name;
import static com.smarthome.ui.AppliancesTest.returnTo;
import static com.smarthome.ui.AppliancesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.linxee.smarthome.R;
import com.smarthome.host.Gateway;
import com.smarthome.host.Host;
import com.torvelin.dao.LedDetailDao;
import com.torvelin.dao.LedThemeDao;
import com.torvelin.dao.ThemeSolidColorDao;
import com.torvelin.model.Area;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The LED lamp's themes (device 2): applied to the lamp, created, renamed, coloured on the three colour tabs, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class LedThemeTest {

	/**
	 * A JUnit rule, so each test starts with a fresh Gateway.
	 */
	@Rule
	public final Gateway gateway = new Gateway();
	/**
	 * Kept so returnTo can bring the lamp screen back after leaving the theme list.
	 */
	private ActivityController<ActivitySetDeviceLed> lamp;
	private ActivityController<ActivitySetLedTheme> screen;

	/** Logs the user in, opens the settings tab, the LED kind, its one lamp and the lamp's theme row. */
	private ActivitySetLedTheme themes() throws Exception {
		ActivitySet set = Host.settings(gateway);
		set.findViewById(R.id.id_set_menu_devices).performClick();
		ActivitySetDevice devices = next(set, ActivitySetDevice.class).get();
		devices.findViewById(R.id.id_set_device_led).performClick();
		ActivitySetDevice_DeviceList list = next(devices, ActivitySetDevice_DeviceList.class).get();
		shadowOf((ListView) list.findViewById(R.id.id_listview_devicelist)).performItemClick(0);
		// The controller is stored in lamp so that tests can resume that screen later.
		lamp = next(list, ActivitySetDeviceLed.class);
		lamp.get().findViewById(R.id.id_layout_theme).performClick();
		screen = next(lamp.get(), ActivitySetLedTheme.class);
		return screen.get();
	}

	private static boolean checked(ActivitySetLedTheme list, int row) {
		// Rows are LedThemeItemView; in these tests row 0 is the default theme.
		return ((LedThemeItemView) list.contentLayout.getChildAt(row)).getRadioButtonCheck();
	}

	/** Long-press into select mode, then taps the rows of the select list at the given positions. */
	private static void select(ActivitySetLedTheme list, int... rows) {
		list.contentLayout.getChildAt(0).performLongClick();
		Host.waitFor(() -> true, 0);
		for (int row : rows) {
			shadowOf(list.selectListView).performItemClick(row);
		}
	}

	private static boolean colour(Activity any, int theme, String rgb) {
		// Compares the stored theme colour exactly, so case matters, unlike kept, which ignores
		// case.
		return rgb.equals(new LedThemeDao(any).getThemeById(theme).getColor());
	}

	private static boolean kept(Activity any, boolean like, String rgb) {
		// Solid colours are listed as liked (favourites) or not (past colours); each entry is an
		// Area, matched on its colour string.
		for (Object c : new ThemeSolidColorDao(any).getSolidColorsByLike(like)) {
			if (((Area) c).getColor().equalsIgnoreCase(rgb)) {
				return true;
			}
		}
		return false;
	}

	/** The theme screen's updating dialog closes on the gateway's answer, not on its timeout, and the colour is kept as a past one. */
	private static boolean updated(ActivitySetLedThemeDetail edit, String rgb) {
		// The toast check runs after the wait, so a check-net toast shown on timeout makes the
		// result false.
		return Host.waitFor(() -> !edit.updatingDialog.isShowing() && kept(edit, false, rgb), 10000)
				&& !ShadowToast.showedToast(edit.getString(R.string.str_check_net));
	}

	@Test
	public void aThemeIsAppliedToTheLampAndNeitherTheDefaultNorAThemeInUseIsDeleted() throws Exception {
		ActivitySetLedTheme list = themes();
		// The default theme starts checked; tapping row 1 sends a switch line and theme id 2 for
		// lamp device 2.
		assertTrue(checked(list, 0));
		list.contentLayout.getChildAt(1).performClick();
		assertTrue(gateway.saw("<< 10/03/01 {\"deviceid\":2", 10000));
		assertTrue(gateway.saw("<< 10/03/07 {\"deviceid\":2,\"themeid\":2", 10000));
		assertTrue(Host.waitFor(() -> checked(list, 1) && !checked(list, 0), 10000));
		assertEquals(2, new LedDetailDao(list).getLedByDevice(2).getThemeId());

		// Selecting the default theme is refused with a toast. Deleting theme 2, which the lamp
		// now uses, clears the selection without sending a delete and keeps the theme.
		select(list, 0);
		assertEquals(list.getString(R.string.str_default_theme_cannot_edit), ShadowToast.getTextOfLatestToast());
		select(list, 1);
		list.findViewById(R.id.id_lay_delete).performClick();
		assertTrue(Host.waitFor(() -> list.selectedList.isEmpty(), 10000));
		assertFalse(gateway.saw("<< 30/05/01", 500));
		assertNotNull(new LedThemeDao(list).getThemeById(2));

		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // leaves select mode
		// The title returns to the lamp screen, which now names the applied theme.
		list.findViewById(R.id.id_lay_head_title).performClick();
		returnTo(lamp.get(), list);
		assertEquals("跳变", text(lamp.get(), R.id.id_text_theme));
	}

	@Test
	public void aNewThemeIsNamedColouredFromTheCommonTabAndDeleted() throws Exception {
		ActivitySetLedTheme list = themes();
		list.findViewById(R.id.id_lay_addtheme).performClick();
		ActivityController<ActivitySetLedThemeNewAdd> adding = next(list, ActivitySetLedThemeNewAdd.class);
		ActivitySetLedThemeNewAdd add = adding.get();
		LedThemeDao themes = new LedThemeDao(add);
		android.app.Dialog naming = dialog(add, R.id.id_layout_name);
		// 暖光 is an existing theme name, so it is refused; a name holding a double quote is refused
		// too.
		name(naming, "暖光");
		assertEquals(add.getString(R.string.str_theme_name_exists), ShadowToast.getTextOfLatestToast());
		name(naming, "蓝\"调");
		assertEquals(add.getString(R.string.s_msg_name), ShadowToast.getTextOfLatestToast());
		name(naming, "蓝调");
		assertTrue(Host.waitFor(() -> "蓝调".equals(text(add, R.id.id_text_name)), 10000));
		// A second rename on a freshly opened dialog must also take effect.
		name(dialog(add, R.id.id_layout_name), "深蓝");
		assertTrue(Host.waitFor(() -> "深蓝".equals(text(add, R.id.id_text_name)), 10000));
		// The id is read by the final name, so it belongs to the theme the add screen created.
		int id = themes.getThemeByName("深蓝").getId();

		add.findViewById(R.id.id_layout_solidcolorselect).performClick();
		ActivityColor picker = next(add, ActivityColor.class).get();
		ActivitySetLedThemeColorSelect common = (ActivitySetLedThemeColorSelect) picker.getLocalActivityManager().getActivity("TopHome");
		((ViewGroup) common.standardLayout.getChildAt(5)).getChildAt(0).performClick(); // blue
		// OK finishes the colour tab; pausing and resuming the add screen makes it pick up the
		// chosen colour.
		common.findViewById(R.id.id_btn_ok).performClick();
		assertTrue(common.isFinishing());
		adding.pause().resume();
		assertTrue(Host.waitFor(() -> ((ColorDrawable) add.solidPreview.getBackground()).getColor() == Color.BLUE, 10000));
		assertTrue(colour(add, id, "#0000FF"));
		// Blue must go to the gateway as a non-liked ThemeSolidColor row, its values quoted and
		// joined by $.
		assertTrue(gateway.saw("\"table\":\"ThemeSolidColor\",\"columns\":\"Color$IsLike\",\"values\":\"\\\"#0000FF\\\"$0\"", 10000));
		assertTrue(Host.waitFor(() -> kept(add, false, "#0000FF"), 10000)); // the gateway's push lands

		add.findViewById(R.id.id_layout_head).performClick();
		returnTo(list, add);
		// The list now has three rows, with the new theme last at row 2.
		assertEquals(3, list.contentLayout.getChildCount());
		select(list, 2);
		list.findViewById(R.id.id_lay_delete).performClick();
		assertTrue(Host.waitFor(() -> list.selectedList.isEmpty(), 10000));
		assertNull(themes.getThemeById(id));
		assertTrue(gateway.saw("<< 30/05/01", 10000));
	}

	/** Touches the colour wheel at its right edge (red, full saturation) and lifts. */
	static void touchRed(ActivityColorSeban wheel) {
		// Descends through first children until it reaches the ColorPickerInnerView.
		View inner = ((ViewGroup) ((ViewGroup) wheel.findViewById(R.id.id_seban_lay)).getChildAt(0)).getChildAt(0);
		while (!(inner instanceof ColorPickerInnerView)) {
			inner = ((ViewGroup) inner).getChildAt(0);
		}
		View laid = inner;
		// Waits for layout, because the touch point depends on the view's size.
		assertTrue(Host.waitFor(() -> laid.getWidth() > 0, 5000));
		long t = SystemClock.uptimeMillis();
		// x is the last pixel column and y the vertical middle.
		float x = inner.getWidth() - 1, y = inner.getHeight() / 2f;
		inner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		inner.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Touches a view at a point and lifts. */
	private static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void aThemeIsRenamedAndColouredFromThePictureAndWheelTabs() throws Exception {
		ActivitySetLedTheme list = themes();
		// Selects theme 2 (row 1) for editing.
		select(list, 1);
		list.findViewById(R.id.id_lay_edit).performClick();
		ActivityController<ActivitySetLedThemeDetail> editing = next(list, ActivitySetLedThemeDetail.class);
		ActivitySetLedThemeDetail edit = editing.get();
		android.app.Dialog naming = dialog(edit, R.id.id_layout_name);
		name(naming, "暖光");
		assertEquals(edit.getString(R.string.str_theme_name_exists), ShadowToast.getTextOfLatestToast());
		name(naming, "彩虹");
		assertTrue(Host.waitFor(() -> "彩虹".equals(text(edit, R.id.id_text_name)), 10000));
		naming = dialog(edit, R.id.id_layout_name);
		name(naming, "彩虹"); // kept as it is: the dialog closes
		assertFalse(naming.isShowing());

		edit.findViewById(R.id.id_layout_solidcolor).performClick();
		edit.findViewById(R.id.id_layout_multicolor).performClick(); // and back: the multi-colour content shows again
		assertEquals(View.VISIBLE, edit.findViewById(R.id.id_layout_multicontent).getVisibility());
		edit.findViewById(R.id.id_layout_solidcolor).performClick();
		edit.findViewById(R.id.id_layout_solidcolorselect).performClick();
		// The detail screen is paused while the picker runs and is resumed only after the update
		// answer is checked.
		editing.pause();
		ActivityColor picker = next(edit, ActivityColor.class).get();
		picker.picLayout.performClick();
		ActivityColorPic pic = (ActivityColorPic) picker.getLocalActivityManager().getActivity("TopSet");
		View picture = pic.findViewById(R.id.colorPalette), bar = pic.findViewById(R.id.colorBrightnessBar);
		// A one-pixel bitmap fills the palette, so any point on it picks that same colour.
		pic.palette.setPic(new BitmapDrawable(pic.getResources(), Bitmap.createBitmap(new int[] { 0xFF2060C0 }, 1, 1, Bitmap.Config.ARGB_8888))); // a picture, as the album and crop set it
		assertTrue(Host.waitFor(() -> bar.getHeight() > 0, 5000));
		// Tapping the bar's top gives black; tapping its middle must bring back the photo's hue,
		// not a grey.
		tap(picture, 1, 1);
		tap(bar, 0, 0); // black at the bar's top end
		tap(bar, 0, bar.getHeight() / 2f);
		int c = pic.palette.getCurrentColor();
		assertTrue(Color.blue(c) > Color.green(c) && Color.green(c) > Color.red(c)); // the photo's blue again, not a grey
		// Formats the colour as upper-case #RRGGBB without alpha, to match the stored rows.
		String picked = String.format("#%06X", pic.palette.getCurrentColor() & 0xFFFFFF);
		// Adding keeps the colour as a favourite; the progress dialog closes when the answer
		// comes.
		pic.findViewById(R.id.id_layout_add).performClick();
		assertTrue(Host.waitFor(() -> !pic.progressDialog.isShowing(), 10000));
		assertTrue(kept(pic, true, picked)); // a favourite now
		pic.findViewById(R.id.id_btn_ok).performClick();
		assertTrue(updated(edit, picked)); // the answer comes before this screen resumes
		editing.resume();
		assertTrue(gateway.saw("\"columns\":\"SolidColor\",\"values\":\"\\\"" + picked + "\\\"\"", 10000));
		assertTrue(Host.waitFor(() -> colour(edit, 2, picked), 10000)); // the gateway's push lands

		edit.findViewById(R.id.id_layout_solidcolorselect).performClick();
		editing.pause();
		picker = next(edit, ActivityColor.class).get();
		picker.sebanLayout.performClick();
		ActivityColorSeban wheel = (ActivityColorSeban) picker.getLocalActivityManager().getActivity("TopSet");
		touchRed(wheel);
		// The wheel's mode field holds Color.RED after the touch.
		assertEquals(Color.RED, wheel.mode);
		wheel.findViewById(R.id.id_btn_no).performClick(); // its handler hands the colour on
		assertTrue(updated(edit, "#FF0000"));
		editing.resume();
		assertTrue(gateway.saw("\"columns\":\"SolidColor\",\"values\":\"\\\"#FF0000\\\"\"", 10000));
		assertTrue(Host.waitFor(() -> colour(edit, 2, "#FF0000"), 10000)); // the gateway's push lands

		edit.findViewById(R.id.id_layout_head).performClick();
		returnTo(list, edit);
		assertEquals("彩虹", list.selectedList.get(0).getName());
		// After theme 2 is renamed, its old name 跳变 is gone from the database.
		assertNull(new LedThemeDao(edit).getThemeByName("跳变"));

		for (String again : new String[] { "Rainbow", "RAINBOW" }) { // the second rename changes only the letters' case
			list.findViewById(R.id.id_lay_edit).performClick();
			ActivitySetLedThemeDetail renaming = next(list, ActivitySetLedThemeDetail.class).get();
			name(dialog(renaming, R.id.id_layout_name), again);
			// Waits until the DAO shows the new name for theme 2 before going back to the list.
			assertTrue(Host.waitFor(() -> again.equals(new LedThemeDao(list).getThemeById(2).getName()), 10000));
			renaming.findViewById(R.id.id_layout_head).performClick();
			returnTo(list, renaming);
			assertEquals(again, list.selectedList.get(0).getName());
		}
	}
}
