/*
 * Drives the scene tab of a logged-in user's shell against the Gateway rule, which answers the
 * app's requests and logs what it received for saw() to search. Each test starts with open(),
 * which logs in, pushes scene 7 into the session and switches the shell to the scene tab. Tiles
 * are found by view id: scene id times 1000 plus 1. Tests check both the gateway's log and each
 * tile's background resource. Anything that needs a round trip through the gateway is polled with
 * Host.waitFor, because the tiles change only once the answer has been handled.
 */
package com.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.linxee.smarthome.R;
import com.smarthome.host.Gateway;
import com.smarthome.host.Host;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.FavoriteDao;
import com.torvelin.model.DeviceEntry;
import com.torvelin.model.Task;
import com.torvelin.model.TaskTarget;
import com.torvelin.util.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The scene tab: scene tiles, running a scene, and the long-press menu's favourite, delete and edit. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {

	/**
	 * A new gateway for each test, so every test starts from the same scenes and an empty request
	 * log.
	 */
	@Rule
	public final Gateway gateway = new Gateway();

	/**
	 * Logs in as the user, adds scene 7 "影院" through the gateway as the app's scene screens do, then taps the scene
	 * head as the app does.
	 */
	private ActivitySceneTemp open() throws Exception {
		// For the ordinary user account, Host.shell returns an ActivityMain, which is why the cast
		// holds here.
		ActivityMain main = (ActivityMain) Host.shell(gateway, "user", "user888");
		ClientBllCore session = main.sessionCore;
		// Field names and values pair by position (ID with 7, IsDefault with 0 and so on), so
		// adding a field also needs a value at the same index. The request gets a fresh sequence
		// number from the session.
		session.syncManager.sendObjectRequest(session.nextSequence(), "Scene",
				new String[] { "ID", "Name", "Status", "RoomID", "IconPath", "IsDefault" }, new Object[] { 7, "影院", "Close", 1, "", 0 });
		// The object is added asynchronously: without this wait, the tab could be built before the
		// session knows scene 7 and would have no tile 7001.
		assertTrue(Host.waitFor(() -> session.findScene(7) != null, 10000));
		// Clicking the head makes the shell show the local activity registered as TopScene, which
		// the next line fetches.
		main.headScene.performClick();
		return (ActivitySceneTemp) main.getLocalActivityManager().getActivity("TopScene");
	}

	/**
	 * Returns the resource the tile's id_father background was inflated from, which tells the idle
	 * selector apart from the open drawable.
	 */
	private static int background(View tile) {
		return shadowOf(tile.findViewById(R.id.id_father).getBackground()).getCreatedFromResId();
	}

	@Test
	public void tappingASceneRunsItAndItsTileFollowsTheGateway() throws Exception {
		ActivitySceneTemp tab = open();
		// Scenes 1 and 2 come from the gateway and scene 7 from open(); each tile starts on its
		// selector background.
		assertEquals(R.drawable.i_bg_scene_at_selector, background(tab.findViewById(1001)));
		assertEquals(R.drawable.i_bg_scene_sleep_selector, background(tab.findViewById(2001)));
		assertEquals(R.drawable.i_bg_scene_normal_selector, background(tab.findViewById(7001)));

		// 1001 is scene 1 (1 × 1000 + 1). The tap shows the operate dialog at once, before the
		// gateway has answered.
		tab.findViewById(1001).performClick();
		assertTrue(tab.operateDialog.isShowing());
		assertTrue(gateway.saw("<< 10/05/01 {\"sceneid\":1", 5000));
		// The open background is set only when the gateway's answer is handled, so it is polled
		// rather than checked right after the click.
		assertTrue(Host.waitFor(() -> background(tab.findViewById(1001)) == R.drawable.i_bg_scene_at_open, 5000));
		assertNull(tab.operateDialog); // closed by the answer

		tab.findViewById(7001).performClick();
		assertTrue(gateway.saw("<< 10/05/01 {\"sceneid\":7", 5000));
		assertEquals(R.drawable.i_bg_scene_at_selector, background(tab.findViewById(1001))); // the last one loses its highlight
		// The tap stores scene 7 in the app's shared preferences under lastClickSceneKey. The -1
		// is only the default returned when nothing is stored.
		assertEquals(7, tab.getSharedPreferences(AppConfig.appName, 0).getInt(AppConfig.lastClickSceneKey, -1));
		assertTrue(Host.waitFor(() -> background(tab.findViewById(7001)) == R.drawable.i_bg_scene_normal_open, 5000));
	}

	/** Long-presses a scene tile and returns the menu it opens. */
	private static Dialog menu(ActivitySceneTemp tab, int scene) {
		// For example, scene 2 gives view 2001. The long-press menu is the activity's dialog with
		// id 0.
		tab.findViewById(scene * 1000 + 1).performLongClick();
		return shadowOf(tab).getDialogById(0);
	}

	@Test
	public void theMenuAddsAFavouriteOnceDeletesOnlyOwnScenesAndOpensTheEditor() throws Exception {
		ActivitySceneTemp tab = open();
		// FavoriteDao reads the favourites stored on the phone, and the Task built below is the
		// key it is queried with.
		FavoriteDao favorites = new FavoriteDao(tab);
		Task sleep = new Task();
		sleep.setContentType(TaskTarget.Scene);
		sleep.setContentId(2);
		// Adds scene 2 as a favourite. The check below waits for the request the gateway logs as
		// 30/03/01.
		menu(tab, 2).findViewById(R.id.id_btn_favorite).performClick();
		assertTrue(gateway.saw("<< 30/03/01", 5000));
		assertTrue(Host.waitFor(() -> favorites.isFavorite(sleep), 10000)); // the gateway's push, which this tab doesn't show
		// Scene 1 already counts as a favourite, so this tap ends in the str_home_already toast.
		menu(tab, 1).findViewById(R.id.id_btn_favorite).performClick();
		assertEquals(tab.getString(R.string.str_home_already), ShadowToast.getTextOfLatestToast());

		// Scene 1 cannot be deleted: it only toasts, and no delete request reaches the gateway
		// within half a second.
		menu(tab, 1).findViewById(R.id.id_btn_delete).performClick();
		assertEquals(tab.getString(R.string.str_cannot_del_scence), ShadowToast.getTextOfLatestToast());
		assertFalse(gateway.saw("<< 30/05/01", 500));
		// Scene 7, added by open(), can be deleted. Its tile disappears only once the gateway has
		// answered, hence the wait.
		menu(tab, 7).findViewById(R.id.id_btn_delete).performClick();
		assertTrue(gateway.saw("<< 30/05/01", 5000));
		assertTrue(Host.waitFor(() -> tab.findViewById(7001) == null, 10000));
		assertFalse(tab.deleteDialog.isShowing());

		// Edit starts ActivitySetSceneModelEdit and passes the scene as a serializable DeviceEntry
		// extra that carries the scene's id.
		menu(tab, 2).findViewById(R.id.id_btn_edit).performClick();
		Intent edit = shadowOf(tab).getNextStartedActivity();
		assertEquals(ActivitySetSceneModelEdit.class.getName(), edit.getComponent().getClassName());
		assertEquals(2, ((DeviceEntry) edit.getSerializableExtra("com.lenovo.bean.ser")).getId());
	}

	@Test
	public void theSceneScreenRunsASceneAndRefusesASecondTapOnTheOpenOne() throws Exception {
		Host.shell(gateway, "user", "user888");
		// ActivityScene is built directly after login. It shows the same tiles with the same ids
		// as the tab.
		ActivityScene scenes = Robolectric.buildActivity(ActivityScene.class).setup().get();
		scenes.findViewById(1001).performClick();
		assertTrue(gateway.saw("<< 10/05/01 {\"sceneid\":1", 5000));
		assertTrue(Host.waitFor(() -> background(scenes.findViewById(1001)) == R.drawable.i_bg_scene_at_open, 5000));
		// A second tap on the scene that is now open only toasts str_cannot_close_scene and sends
		// nothing within half a second.
		scenes.findViewById(1001).performClick();
		assertEquals(scenes.getString(R.string.str_cannot_close_scene), ShadowToast.getTextOfLatestToast());
		assertFalse(gateway.saw("<< 10/05/01", 500));
	}
}
