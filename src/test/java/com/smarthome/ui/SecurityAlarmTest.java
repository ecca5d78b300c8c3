/*
 * Raises security alarms through the gateway rule's world command and checks how the logged-in
 * user's ActivityMain responds. Each alarm shows a dialog whose id is the device number. A ringing
 * alarm also starts a looping alarm player and vibration, and clearing stops both. The clear
 * button and the clear-and-close button each send their own request. Some devices refuse to be
 * disarmed, and a stored preference makes clearing ask for the login password first. @Before logs
 * in once per test, and tap() idles the main looper so that work posted by a click is done before
 * the next assertion.
 */
package com.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.smarthome.host.Gateway;
import com.smarthome.host.Host;
import com.torvelin.util.AppConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Security alarms raised by the gateway in the main shell: the alarm dialog, its sound and vibration, arming and disarming. */
@RunWith(RobolectricTestRunner.class)
public class SecurityAlarmTest {

	@Rule
	public final Gateway gateway = new Gateway();
	/**
	 * The shell built before each test; every helper reads dialogs, the player and the vibrator
	 * from it.
	 */
	private ActivityMain main;

	@Before
	public void shell() throws Exception {
		main = (ActivityMain) Host.shell(gateway, "user", "user888");
	}

	/** Raises the device's alarm on the gateway and waits for its dialog. */
	private Dialog alarm(int device) throws Exception {
		// The gateway raises the device's alarm. The shell shows it as the dialog whose id equals
		// the device number, which is why getDialogById(device) finds it.
		gateway.world("alarm " + device);
		assertTrue(Host.waitFor(() -> shadowOf(main).getDialogById(device) != null && shadowOf(main).getDialogById(device).isShowing(),
				10000));
		return shadowOf(main).getDialogById(device);
	}

	/** Taps the view and lets the main thread handle what the tap posted. */
	private static void tap(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// Without idling, whatever the click posted would still be queued when the next assertion
		// runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * True while the shadow of the shell's vibrator service reports a vibration in progress.
	 */
	private boolean vibrating() {
		return shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	@Test
	public void alarmRingsClearArmsClearAndCloseDisarmsAndTheGatewayClearingClosesIt() throws Exception {
		Dialog dialog = alarm(5);
		// The dialog text is device 5's name followed by the str_alarm string, and the time field
		// is filled in.
		assertEquals("红外探测" + main.getString(R.string.str_alarm),
				((TextView) dialog.findViewById(R.id.id_txt_alarmcontent)).getText().toString());
		assertFalse(((TextView) dialog.findViewById(R.id.id_txt_time)).getText().toString().isEmpty());
		// A ringing alarm plays its sound on a loop and vibrates.
		assertTrue(main.alarmPlayer.isPlaying());
		assertTrue(main.alarmPlayer.isLooping());
		assertTrue(vibrating());

		// Clear sends 10/06/01, closes the dialog, sets alarmPlayer back to null and stops the
		// vibration.
		tap(dialog, R.id.id_btn_clear);
		assertTrue(gateway.saw("<< 10/06/01", 5000));
		assertFalse(dialog.isShowing());
		assertNull(main.alarmPlayer);
		assertFalse(vibrating());

		dialog = alarm(6); // SecurityLinkage.IsRing = 0
		// Device 6's alarm does not ring, so neither a player nor vibration is started.
		assertNull(main.alarmPlayer);
		assertFalse(vibrating());
		// Clear-and-close sends a different request, 10/06/02, and also closes the dialog.
		tap(dialog, R.id.id_btn_clearclose);
		assertTrue(gateway.saw("<< 10/06/02", 5000));
		assertFalse(dialog.isShowing());

		Dialog again = alarm(5);
		// When the gateway clears device 5 itself, the shell closes the dialog and drops the
		// player without any tap.
		gateway.world("clear 5");
		assertTrue(Host.waitFor(() -> !again.isShowing(), 10000));
		assertNull(main.alarmPlayer);
	}

	@Test
	public void smokeAndGasAreNotDisarmedAndWithThePasswordSettingOnlyTheLoginPasswordArms() throws Exception {
		// Clear-and-close is refused for device 8 with the gas toast, and for device 7 below with
		// the smoke toast.
		tap(alarm(8), R.id.id_btn_clearclose);
		assertEquals(main.getString(R.string.str_gas_cnnot_disarmed), ShadowToast.getTextOfLatestToast());
		Dialog smoke = alarm(7);
		assertTrue(vibrating()); // a second alarm vibrates too
		tap(smoke, R.id.id_btn_clearclose);
		assertEquals(main.getString(R.string.str_smoke_cnnot_disarmed), ShadowToast.getTextOfLatestToast());
		// Neither refusal sends anything within a second, and the smoke dialog stays open.
		assertFalse(gateway.saw("<< 10/06/02", 1000));
		assertTrue(smoke.isShowing());

		// Storing setSoftValuesKey under needPwdKey makes clearing ask for a password first. The
		// prompt is the dialog with id -4.
		main.getSharedPreferences(AppConfig.appName, 0).edit().putString(AppConfig.needPwdKey, AppConfig.setSoftValuesKey).commit();
		tap(smoke, R.id.id_btn_clear);
		Dialog password = shadowOf(main).getDialogById(-4);
		assertTrue(password.isShowing());
		((EditText) password.findViewById(R.id.id_input_name)).setText("wrong1");
		// A wrong password toasts str_psw_error, sends nothing and leaves the prompt open.
		tap(password, R.id.id_btn_ok);
		assertEquals(main.getString(R.string.str_psw_error), ShadowToast.getTextOfLatestToast());
		assertFalse(gateway.saw("<< 10/06/01", 1000));
		assertTrue(password.isShowing());

		((EditText) password.findViewById(R.id.id_input_name)).setText("user888");
		// The login password is accepted: the clear request is sent, and both the prompt and the
		// alarm dialog close.
		tap(password, R.id.id_btn_ok);
		assertTrue(gateway.saw("<< 10/06/01", 5000));
		assertFalse(password.isShowing());
		assertFalse(smoke.isShowing());
	}
}
