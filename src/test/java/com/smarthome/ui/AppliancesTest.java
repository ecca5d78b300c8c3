/*
 * Drives the IR-appliance screens of partner device 11 through clicks, and checks the toasts, the
 * texts shown, the ApplianceDao rows and the frames the Gateway rule sees. irPartner reaches the
 * partner's screen the way a user does: settings, then devices, then the IR kind, then the first
 * list row. It returns the controller, so a test can pause and resume that screen. The dialog,
 * name and pickType helpers act on the newest dialog, so each has to follow the click that shows
 * it. An accepted name shows on screen only after a wait, which is why those checks poll.
 */
package com.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.smarthome.host.Host.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.smarthome.host.Gateway;
import com.smarthome.host.Host;
import com.torvelin.dao.ApplianceDao;
import com.torvelin.model.DeviceItem;
import com.torvelin.model.DeviceType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** IR appliances of the IR partner (device 11): added, renamed, retyped, edited and deleted through the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppliancesTest {

	@Rule
	public final Gateway gateway = new Gateway();

	/** A child screen that finished hands its result to the screen that started it for one. */
	static void returnTo(Activity parent, Activity child) {
		// Fails unless the child has finished, then hands the child's result code and result
		// intent to the parent through its shadow, keyed by the child's own intent.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Logs the user in, opens the settings tab, its device row, the IR kind and its one device: the IR partner's screen. */
	private ActivityController<ActivitySetDeviceIrRemote> irPartner() throws Exception {
		// Each step clicks a row and takes the activity that click started through Host.next; the
		// first row of the IR device list is the partner whose id the DAO checks below use, 11.
		ActivitySet set = Host.settings(gateway);
		set.findViewById(R.id.id_set_menu_devices).performClick();
		ActivitySetDevice devices = next(set, ActivitySetDevice.class).get();
		devices.findViewById(R.id.id_set_device_irRemote).performClick();
		ActivitySetDevice_DeviceList list = next(devices, ActivitySetDevice_DeviceList.class).get();
		shadowOf((ListView) list.findViewById(R.id.id_listview_devicelist)).performItemClick(0);
		// The controller, not the activity, is returned so a caller can pause and resume the
		// partner screen.
		return next(list, ActivitySetDeviceIrRemote.class);
	}

	/** Taps the row and returns the dialog it shows. */
	static Dialog dialog(Activity screen, int row) {
		// Checking isShowing makes the helper fail at once when the click showed no dialog, rather
		// than later on an older dialog that getLatestDialog still returns.
		screen.findViewById(row).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	/**
	 * Sets the name field and taps OK; after a refused name the same dialog stays open for the
	 * next call.
	 */
	static void name(Dialog dialog, String name) {
		((EditText) dialog.findViewById(R.id.id_input_name)).setText(name);
		dialog.findViewById(R.id.id_btn_ok).performClick();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Picks the type at a position of the type dialog's list, as laid out, and confirms. */
	static void pickType(Dialog types, int position) {
		// The wait with an always-true condition is made only for the looper work Host.waitFor
		// does, so that the list's rows exist before getChildAt reads them.
		Host.waitFor(() -> true, 0);
		ListView list = (ListView) types.findViewById(R.id.id_listview_roomlist);
		((ViewGroup) list.getChildAt(position)).getChildAt(0).performClick();
		types.findViewById(R.id.id_btn_ok).performClick();
	}

	@Test
	public void anAirConditionerIsAddedRenamedAndRetypedOnTheIrPartner() throws Exception {
		ActivitySetDeviceIrRemote partner = irPartner().get();
		partner.findViewById(R.id.id_lay_addirremote).performClick();
		ActivitySetAppliancesNewAdd add = next(partner, ActivitySetAppliancesNewAdd.class).get();
		// The type row stays disabled until the new appliance has a name.
		assertFalse(add.findViewById(R.id.id_layout_type).isEnabled());
		ApplianceDao appliances = new ApplianceDao(add);

		Dialog naming = dialog(add, R.id.id_layout_name);
		name(naming, "");
		assertEquals(add.getString(R.string.str_ir_name_not_null), ShadowToast.getTextOfLatestToast());
		// A name holding '$' gets s_msg_name, and a name the partner already has gets
		// str_ir_name_exists; after each refusal the naming dialog is still showing.
		name(naming, "空调$2");
		assertEquals(add.getString(R.string.s_msg_name), ShadowToast.getTextOfLatestToast());
		name(naming, "电视");
		assertEquals(add.getString(R.string.str_ir_name_exists), ShadowToast.getTextOfLatestToast());
		assertTrue(naming.isShowing());
		name(naming, "卧室空调");
		assertTrue(Host.waitFor(() -> "卧室空调".equals(text(add, R.id.id_text_name)), 10000));
		assertTrue(add.findViewById(R.id.id_layout_type).isEnabled());
		// The new appliance is stored under partner 11 by the name typed.
		assertEquals(11, appliances.findByPartnerAndName(11, "卧室空调").getPartnerId());

		name(dialog(add, R.id.id_layout_name), "小空调");
		assertTrue(Host.waitFor(() -> "小空调".equals(text(add, R.id.id_text_name)), 10000));
		// Renaming replaces the row: the old name is no longer found for the partner.
		assertNull(appliances.findByPartnerAndName(11, "卧室空调"));

		// Position 1 of the type list, as laid out, is the air conditioner: the screen shows
		// str_condition and the stored type is AirConditioning.
		pickType(dialog(add, R.id.id_layout_type), 1);
		assertTrue(Host.waitFor(() -> add.getString(R.string.str_condition).equals(text(add, R.id.id_text_type)), 10000));
		assertEquals(DeviceType.AirConditioning, appliances.findByPartnerAndName(11, "小空调").getDeviceType());
	}

	@Test
	public void aLearnedApplianceKeepsItsTypeAndIsRenamedThenAppliancesAreDeleted() throws Exception {
		ActivityController<ActivitySetDeviceIrRemote> screen = irPartner();
		ActivitySetDeviceIrRemote partner = screen.get();
		LinearLayout rows = (LinearLayout) partner.findViewById(R.id.id_lay_content);
		// The partner starts with two appliance rows, and row 0 is the TV.
		assertEquals(2, rows.getChildCount());
		rows.getChildAt(0).performClick();
		ActivitySetAppliancesEdit edit = next(partner, ActivitySetAppliancesEdit.class).get();
		assertEquals(edit.getString(R.string.s_set_applications_tv), text(edit, R.id.id_text_type));
		edit.findViewById(R.id.id_layout_type).performClick();
		// A learned appliance's type row only toasts str_ir_learned, so its type stays as it is.
		assertEquals(edit.getString(R.string.str_ir_learned), ShadowToast.getTextOfLatestToast());

		Dialog rename = dialog(edit, R.id.id_layout_name);
		name(rename, "空调");
		assertEquals(edit.getString(R.string.str_ir_name_exists), ShadowToast.getTextOfLatestToast());
		name(rename, "客厅电视");
		assertTrue(Host.waitFor(() -> "客厅电视".equals(text(edit, R.id.id_text_name)), 10000));
		ApplianceDao appliances = new ApplianceDao(edit);
		assertEquals("客厅电视", appliances.findById(1).getName());

		// The edit screen's head takes the user back, and the partner screen is paused and resumed
		// as on return before its rows are long-pressed.
		edit.findViewById(R.id.id_layout_head).performClick();
		screen.pause().resume();
		// Both rows are long-pressed before the delete tap, and afterwards no appliance of partner
		// 11 remains, locally or on screen.
		rows.getChildAt(0).performLongClick();
		rows.getChildAt(1).performLongClick();
		partner.findViewById(R.id.id_lay_delete).performClick();
		assertTrue(Host.waitFor(() -> appliances.findByPartnerId(11).isEmpty(), 10000));
		assertTrue(gateway.saw("<< 30/05/01", 10000));
		assertTrue(Host.waitFor(() -> rows.getChildCount() == 0, 10000));
	}

	@Test
	public void theApplianceListRefusesAnEmptyDeleteThenDeletesTheChosenOneAtTheGateway() throws Exception {
		Host.shell(gateway, "user", "user888");
		ActivitySetAppliances list = Robolectric.buildActivity(ActivitySetAppliances.class).setup().get();
		ApplianceDao appliances = new ApplianceDao(list);
		assertEquals("空调", ((DeviceItem) list.listView.getAdapter().getItem(0)).getName()); // listed by type: AirConditioning before TV
		((LinearLayout) list.findViewById(R.id.id_lay_content)).getChildAt(0).performLongClick();
		list.findViewById(R.id.id_lay_delete).performClick();
		assertEquals(list.getString(R.string.str_select_elec_to_delete), ShadowToast.getTextOfLatestToast());
		// The zero-time wait gives the looper a turn before the list view's item click, as in
		// pickType.
		Host.waitFor(() -> true, 0);
		shadowOf(list.listView).performItemClick(0);
		list.findViewById(R.id.id_lay_delete).performClick();
		assertTrue(gateway.saw("<< 30/05/01", 10000));
		// The wait ends only when both the database and the adapter are down to one appliance.
		assertTrue(Host.waitFor(() -> appliances.findByPartnerId(11).size() == 1 && list.listView.getAdapter().getCount() == 1, 10000));
	}
}
