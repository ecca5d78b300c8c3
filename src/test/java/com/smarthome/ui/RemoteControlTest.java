/*
 * Opens the TV and air-conditioner remotes from the electrical tab of a logged-in user's shell and
 * follows their IR traffic through the Gateway rule. A key with no learned command only shows a
 * toast and sends nothing. Learning starts with a long press and the learn dialog, inserts an
 * IRCmd row and waits out the progress dialog before the new command is sent. The air conditioner
 * also keeps its mode, temperature and wind speed in shared preferences, under keys prefixed with
 * the appliance id.
 */
package com.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.smarthome.host.Gateway;
import com.smarthome.host.Host;
import com.torvelin.util.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The TV and air-conditioner remotes opened from the electrical tab: IR commands through the gateway, and learning new ones. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {

	@Rule
	public final Gateway gateway = new Gateway();

	/** Opens the electrical tab and taps the appliance's tile; returns the remote screen it starts. */
	private <T extends BaseActivity> T remote(int applianceId, Class<T> type) throws Exception {
		ActivityMain main = (ActivityMain) Host.shell(gateway, "user", "user888");
		main.findViewById(R.id.id_head_dianqi).performClick();
		// The tab's frame must reach the gateway before the tab is read under its TopDianqi tag.
		assertTrue(gateway.saw("<< 10/0E/01", 10000));
		ActivityElectrical tab = (ActivityElectrical) main.getLocalActivityManager().getActivity("TopDianqi");
		ElectricalTest.applianceTile(tab.findViewById(R.id.id_lay_content), applianceId).performClick();
		// The remote is built from the intent the tile click started, so it gets the same extras
		// the app passes.
		return Robolectric.buildActivity(type, ElectricalTest.started(type)).setup().get();
	}

	/** Long-press the key, then OK in the learn dialog. */
	private static void learn(BaseActivity remote, int key) {
		remote.findViewById(key).performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof IrLearnDialog && dialog.isShowing());
		dialog.findViewById(R.id.id_btn_ok).performClick();
	}

	@Test
	public void tvKeysSendLearnedCommandsAndAnUnknownKeyIsLearnedFirst() throws Exception {
		ActivityTv tv = remote(1, ActivityTv.class);
		assertEquals(" < 客厅电视", ((TextView) tv.findViewById(R.id.id_text_title)).getText().toString());

		tv.findViewById(R.id.id_btn_1).performClick();
		assertEquals(tv.getString(R.string.st_zhilinga) + "1" + tv.getString(R.string.st_zhilingb), ShadowToast.getTextOfLatestToast());
		tv.findViewById(R.id.id_btn_up_1).performClick();
		assertEquals(tv.getString(R.string.st_zhilinga) + tv.getString(R.string.st_shang) + tv.getString(R.string.st_zhilingb),
				ShadowToast.getTextOfLatestToast());
		// Keys 1 and up have no learned command yet, so each only shows the learn-first toast, and
		// no command frame reaches the gateway within 1000 ms.
		assertFalse(gateway.saw("<< 10/0A", 1000));

		tv.findViewById(R.id.id_btn_2).performLongClick();
		// Back closes key 2's dialog without learning, so key 1 can still take code 3 below.
		ShadowDialog.getLatestDialog().onBackPressed();
		tv.findViewById(R.id.id_btn_1).performLongClick(); // the learn dialog names the key now pressed
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_text_second)).getText().toString().endsWith("“1”"));
		learn(tv, R.id.id_btn_1);
		// OK sends the insert and shows the progress dialog until the gateway answers.
		assertTrue(tv.progressDialog.isShowing());
		// the new command takes the IR partner's first free code: 1 is used by the TV's and the air conditioner's commands
		assertTrue(gateway.saw("\"table\":\"IRCmd\",\"columns\":\"Name$AppliancesID$ActionID\",\"values\":\"\\\"1\\\"$1$0\"", 10000));
		assertTrue(Host.waitFor(() -> !tv.progressDialog.isShowing(), 5000)); // the answer ends the wait and sends the learned key
		assertTrue(gateway.saw("<< 10/0A/02 {\"appliancesid\":1,\"ircmdid\":3,", 10000));

		// Once key 1 is learned, a plain click sends the same command id 3.
		tv.findViewById(R.id.id_btn_1).performClick();
		assertTrue(gateway.saw("<< 10/0A/02 {\"appliancesid\":1,\"ircmdid\":3,", 10000));

		tv.findViewById(R.id.id_layout_title).performClick();
		assertTrue(tv.isFinishing());
	}

	@Test
	public void airConditionerSendsModesAndTemperaturesAndKeepsItsSettings() throws Exception {
		ActivityCondition ac = remote(2, ActivityCondition.class);
		SharedPreferences settings = ac.getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
		assertEquals(" < 客厅空调", ((TextView) ac.findViewById(R.id.id_text_title)).getText().toString());

		ac.findViewById(R.id.id_btn_zhileng).performClick();
		assertTrue(gateway.saw("<< 10/0A/02 {\"appliancesid\":2,\"ircmdid\":2,", 10000));
		assertEquals("制冷", settings.getString("2conditionmoshi", null));

		ac.findViewById(R.id.id_btn_up).performClick();
		// One press stores 27 and sets the matching icon; the toast names the combined command
		// 制冷27 as not yet learned.
		assertEquals(27, settings.getInt("2conditionwendu", 0));
		assertEquals(R.drawable.i_icon_condition_7, shadowOf(((ImageView) ac.findViewById(R.id.id_icon_single)).getDrawable())
				.getCreatedFromResId());
		assertEquals(ac.getString(R.string.str_command) + " “制冷27”" + ac.getString(R.string.str_learn_first),
				ShadowToast.getTextOfLatestToast());
		// Four more presses would reach 31, but the value stops at 30: three presses take 27 to
		// 30, and the fourth only shows the str_higest toast.
		for (int t = 28; t <= 31; t++) {
			ac.findViewById(R.id.id_btn_up).performClick();
		}
		assertTrue(ShadowToast.showedToast(ac.getString(R.string.str_higest)));
		assertEquals(30, settings.getInt("2conditionwendu", 0));

		ac.findViewById(R.id.id_btn_disu).performClick();
		assertEquals("低速", settings.getString("2conditionwindspeed", null));
		assertEquals(View.GONE, ac.findViewById(R.id.id_fengsu_2).getVisibility());
		ac.findViewById(R.id.id_btn_zhire).performClick();
		assertEquals("制热", settings.getString("2conditionmoshi", null));

		// Learning the power key inserts a row named by str_power for appliance 2, which also
		// takes code 3, and then sends it; a later click sends code 3 again.
		learn(ac, R.id.id_btn_open);
		assertTrue(gateway.saw("\"values\":\"\\\"" + ac.getString(R.string.str_power) + "\\\"$2$0\"", 10000));
		assertTrue(Host.waitFor(() -> !ac.progressDialog.isShowing(), 5000));
		assertTrue(gateway.saw("<< 10/0A/01 {\"appliancesid\":2,\"ircmdid\":3,", 10000));
		ac.findViewById(R.id.id_btn_open).performClick();
		assertTrue(gateway.saw("<< 10/0A/02 {\"appliancesid\":2,\"ircmdid\":3,", 10000));
	}
}
