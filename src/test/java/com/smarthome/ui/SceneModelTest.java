/*
 * Works the scene-mode screens reached from the settings tab, against the scenes, details and
 * schedules the Gateway rule serves. One test creates a scene after three refused names, adds two
 * devices, switches one off, puts the light's schedule in the scene and deletes the scene. The
 * other test renames the first scene, removes a device, then switches and edits a schedule. The
 * tests check the app's DAOs as well as the screens, so the local database and the views must both
 * reflect the gateway's answers.
 */
package com.smarthome.ui;

import static com.smarthome.host.Host.next;
import static com.smarthome.ui.AppliancesTest.dialog;
import static com.smarthome.ui.AppliancesTest.name;
import static com.smarthome.ui.AppliancesTest.returnTo;
import static com.smarthome.ui.AppliancesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.linxee.smarthome.R;
import com.smarthome.host.Gateway;
import com.smarthome.host.Host;
import com.torvelin.dao.SceneDao;
import com.torvelin.dao.SceneDetailDao;
import com.torvelin.dao.SceneScheduleDao;
import com.torvelin.model.DeviceStatus;
import com.torvelin.model.Rect;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Scene modes from the settings menu: a scene created with its devices, actions and schedules, edited, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class SceneModelTest {

	@Rule
	public final Gateway gateway = new Gateway();

	/** Logs the user in, opens the settings tab as the app does, then its scene mode row. */
	private ActivityController<ActivitySetSceneModel> scenes() throws Exception {
		ActivitySet set = Host.settings(gateway);
		set.findViewById(R.id.id_set_menu_scenemode).performClick();
		return next(set, ActivitySetSceneModel.class);
	}

	private static LinearLayout rows(android.app.Activity screen) {
		return (LinearLayout) screen.findViewById(R.id.id_lay_content);
	}

	/** Picks the devices (by id) in a scene's device dialog, then confirms. */
	private static void pick(android.app.Activity screen, int... devices) {
		Dialog choose = dialog(screen, R.id.id_lay_adddevice);
		for (int device : devices) {
			// The dialog's row ids are derived from the device id: device 3 is found as view 3001,
			// device 1 as 1001. A click toggles a device's choice, so picking a device already in
			// the scene removes it.
			choose.findViewById(device * 1000 + 1).performClick();
		}
		choose.findViewById(R.id.id_btn_ok).performClick();
	}

	/** From a scene's device row: the device's screen, and from it the device's schedules in that scene. */
	private static ActivitySetSceneSchedule schedules(android.app.Activity scene, int row) {
		rows(scene).getChildAt(row).performClick();
		ActivitySetSceneModelDeviceDetail device = next(scene, ActivitySetSceneModelDeviceDetail.class).get();
		device.findViewById(R.id.id_layout_schedule).performClick();
		return next(device, ActivitySetSceneSchedule.class).get();
	}

	/** Switches the first schedule in the scene and waits for the gateway's answer; returns the switch. */
	private static ToggleButton switchFirst(ActivitySetSceneSchedule screen) {
		ToggleButton on = ((ScheduleItemView) screen.contentLayout.getChildAt(0)).getToggleButton();
		boolean was = on.isChecked();
		on.performClick();
		// Waiting for the wait dialog to close as well as the toggle to flip keeps the next DAO
		// read from racing the reply.
		assertTrue(Host.waitFor(() -> on.isChecked() != was && !screen.waitDialog.isShowing(), 10000));
		return on;
	}

	private static boolean open(android.app.Activity any, int scene, int schedule) {
		for (Object o : new SceneScheduleDao(any).getSceneSchedules(scene)) {
			if (((DeviceStatus) o).getScheduleId() == schedule) {
				return ((DeviceStatus) o).isScheduleOpen();
			}
		}
		// False also when the scene has no schedule with that id, so a true result alone proves
		// the schedule is in the scene and open.
		return false;
	}

	@Test
	public void aSceneIsCreatedWithDevicesActionsAndASchedulesThenDeleted() throws Exception {
		ActivityController<ActivitySetSceneModel> screen = scenes();
		ActivitySetSceneModel list = screen.get();
		assertEquals(3, rows(list).getChildCount()); // two scenes and the add row
		rows(list).getChildAt(2).performClick();
		ActivitySetSceneModelNewAdd add = next(list, ActivitySetSceneModelNewAdd.class).get();
		SceneDao scenes = new SceneDao(add);
		Dialog naming = dialog(add, R.id.id_layout_name);
		// Refused names come first: an empty name, one with a comma, and 回家, which an existing
		// scene already uses; each one leaves its own toast.
		name(naming, "");
		assertEquals(add.getString(R.string.st_scenenamenonull), ShadowToast.getTextOfLatestToast());
		name(naming, "电影,夜");
		assertEquals(add.getString(R.string.s_msg_name), ShadowToast.getTextOfLatestToast());
		name(naming, "回家");
		assertEquals(add.getString(R.string.st_scenenameused), ShadowToast.getTextOfLatestToast());
		name(naming, "观影");
		assertTrue(Host.waitFor(() -> "观影".equals(text(add, R.id.id_text_name)), 10000));
		// A second rename goes through the same dialog, and the scene's id is then looked up by
		// the final name.
		name(dialog(add, R.id.id_layout_name), "影院");
		assertTrue(Host.waitFor(() -> "影院".equals(text(add, R.id.id_text_name)), 10000));
		int id = scenes.getSceneByName("影院").getId();

		pick(add, 1, 3);
		// Picking devices 1 and 3 gives two rows; row 1 is the outlet opened next.
		assertTrue(Host.waitFor(() -> rows(add).getChildCount() == 2, 10000));
		rows(add).getChildAt(1).performClick();
		ActivitySetSceneModelDeviceDetail outlet = next(add, ActivitySetSceneModelDeviceDetail.class).get();
		assertTrue(outlet.onOffToggle.isChecked());
		outlet.findViewById(R.id.id_layout_onoff).performClick();
		// The outlet, once switched off, is stored with action 0, while the first device keeps
		// action 1.
		assertTrue(Host.waitFor(() -> !outlet.onOffToggle.isChecked() && !outlet.progressDialog.isShowing(), 10000));
		List<?> details = new SceneDetailDao(add).getSceneDetails(id);
		assertEquals(1, ((Rect) details.get(0)).getAction());
		assertEquals(0, ((Rect) details.get(1)).getAction());

		ActivitySetSceneSchedule light = schedules(add, 0); // the light's schedule, not yet in this scene
		switchFirst(light);
		assertTrue(open(add, id, 1));

		add.findViewById(R.id.id_layout_head).performClick();
		// Pausing and resuming the list reloads it, so it shows three scenes plus the add row.
		screen.pause().resume();
		assertEquals(4, rows(list).getChildCount());
		rows(list).getChildAt(0).performLongClick();
		Host.waitFor(() -> true, 0);
		// Item 0 is refused with st_scenenotdelete; item 2, the new scene, is selected and
		// deleted, which empties selectedList and leaves two scenes.
		shadowOf(list.selectListView).performItemClick(0);
		assertEquals(list.getString(R.string.st_scenenotdelete), ShadowToast.getTextOfLatestToast());
		shadowOf(list.selectListView).performItemClick(2);
		list.findViewById(R.id.id_lay_delete).performClick();
		assertTrue(Host.waitFor(() -> list.selectedList.isEmpty(), 10000));
		assertNull(scenes.getSceneById(id));
		assertEquals(2, list.sceneList.size());
	}

	@Test
	public void aSceneIsRenamedLosesADeviceAndItsScheduleIsSwitchedAndEdited() throws Exception {
		ActivitySetSceneModel list = scenes().get();
		rows(list).getChildAt(0).performClick();
		ActivitySetSceneModelEdit edit = next(list, ActivitySetSceneModelEdit.class).get();
		assertEquals(2, rows(edit).getChildCount());
		Dialog naming = dialog(edit, R.id.id_layout_name);
		name(naming, "离家");
		assertEquals(edit.getString(R.string.st_scenenameused), ShadowToast.getTextOfLatestToast());
		name(naming, "到家");
		assertTrue(Host.waitFor(() -> "到家".equals(text(edit, R.id.id_text_name)), 10000));
		assertEquals("到家", new SceneDao(edit).getSceneById(1).getName());

		pick(edit, 3); // the outlet leaves the scene
		assertTrue(Host.waitFor(() -> rows(edit).getChildCount() == 1, 10000));
		// The removal reaches the gateway as a request on the SceneDetail row with ID 2, and one
		// detail is left locally.
		assertTrue(gateway.saw("\"table\":\"SceneDetail\",\"wherecolumns\":\"ID\",\"wherevalues\":\"2\"", 10000));
		assertEquals(1, new SceneDetailDao(edit).getSceneDetails(1).size());

		ActivitySetSceneSchedule light = schedules(edit, 0);
		// The schedule was closed, so a single switch opens it, and the DAO confirms this.
		assertTrue(switchFirst(light).isChecked());
		assertTrue(open(edit, 1, 1));

		light.contentLayout.getChildAt(0).performClick();
		ActivitySetDeviceScheduleDetail detail = next(light, ActivitySetDeviceScheduleDetail.class).get();
		((ViewGroup) detail.findViewById(R.id.id_begintime)).findViewById(R.id.id_hour).findViewById(R.id.id_pluss).performClick();
		// OK comes after one press on the begin time's hour plus; once the screen finishes, the
		// row's on time must end with 19:30.
		detail.findViewById(R.id.id_btn_ok).performClick();
		assertTrue(Host.waitFor(detail::isFinishing, 10000));
		returnTo(light, detail);
		TextView on = (TextView) light.contentLayout.getChildAt(0).findViewById(R.id.id_textView_ontime);
		assertTrue(on.getText().toString(), on.getText().toString().endsWith("19:30"));
	}
}
