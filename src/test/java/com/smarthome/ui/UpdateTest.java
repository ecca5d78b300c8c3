/*
 * Checks the update check that the main screen runs at start-up against an UpdateServer on port
 * 80, which each test opens with a version code, a version name, a note and the signed package
 * built in setUp. After logging in through Host.shell, the first test accepts the offer and
 * expects the downloaded bytes to reach the package installer; the second expects no offer and the
 * up-to-date toast; the third closes the server between offer and download and expects the failure
 * dialog again on retry. The server field is shared with stop.
 */
package com.smarthome.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.linxee.smarthome.R;
import com.smarthome.host.Gateway;
import com.smarthome.host.Host;
import com.smarthome.host.ShadowArchiveSigner;
import com.smarthome.host.Updates;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.UpdateServer;

/** The update check at the main screen's start against the update server's stand-in (updates.example at 127.0.0.1:80). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArchiveSigner.class)
public class UpdateTest {

	@Rule
	public final Gateway gateway = new Gateway();
	private UpdateServer server;
	private File apk;

	@Before
	public void setUp() throws Exception {
		apk = Updates.signedPackage();
	}

	@After
	public void stop() {
		// Each test assigns server as its first step, so this closes the one that test opened.
		server.close();
	}

	/** Waits for the latest alert dialog to show the given text at the end of its message. */
	private AlertDialog dialog(String text) {
		// The offer's message starts with the dialog_update_msg text (the second test matches on
		// that start), so only its end is compared; isShowing keeps a dismissed earlier dialog
		// from passing.
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith(text), 10000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerVersionIsOfferedDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
		server = new UpdateServer(80, "2", "1.1", " fixes", apk);
		ActivityMain main = (ActivityMain) Host.shell(gateway, "user", "user888");
		// The message is expected to end with "1.1 fixes", the version name followed by the note
		// given to the server.
		dialog("1.1 fixes").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits up to 20000 ms, twice the other waits, since the installer is only started once
		// the whole package has been downloaded.
		assertTrue(Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 20000));

		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file the intent points at must match the signed package byte for byte, so the
		// download writes every byte with nothing lost or added.
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// Accepts 99 as well as 100 for a finished download.
		assertTrue(main.progressDialog.getProgress() >= 99);
		assertFalse(main.progressDialog.isShowing());
	}

	@Test
	public void sameVersionOffersNothingAndTheCheckRowSaysUpToDate() throws Exception {
		server = new UpdateServer(80, "1", "1.0", "", apk);
		ActivityMain main = (ActivityMain) Host.shell(gateway, "user", "user888");
		assertTrue(Host.waitFor(() -> !main.app.isEnabled(), 10000)); // the automatic check answered: nothing new
		String offer = main.getString(R.string.dialog_update_msg);
		// Only an alert whose message starts with the offer text counts; other dialogs shown at
		// start-up don't fail this.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(
				d -> d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith(offer)));

		main.findViewById(R.id.id_head_set).performClick();
		// The settings screen runs inside the main screen under the "TopSet" id, so its menu row
		// is found through the LocalActivityManager.
		main.getLocalActivityManager().getActivity("TopSet").findViewById(R.id.id_set_menu_softwaresetting).performClick();
		// Robolectric records the started intent without launching it, so the software screen is
		// built from that intent here.
		ActivitySetSoftware software = Robolectric.buildActivity(ActivitySetSoftware.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		software.findViewById(R.id.id_layout_6).performClick();
		assertEquals(software.getString(R.string.st_softisnew), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreachableServerEndsInTheDownloadFailedDialogAndRetryFailsAgain() throws Exception {
		server = new UpdateServer(80, "2", "1.1", "", apk);
		ActivityMain main = (ActivityMain) Host.shell(gateway, "user", "user888");
		AlertDialog offer = dialog("1.1");
		// Closing the server after the offer is on screen but before it is accepted makes the
		// download fail instead of the check.
		server.close();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		String failed = main.getString(R.string.dialog_downfailed_msg);
		AlertDialog retry = dialog(failed);
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A different dialog instance with the same text shows that the retry downloaded again and
		// failed again rather than leaving the first dialog up.
		assertNotSame(retry, dialog(failed));
		// No installer intent was started by either failed attempt.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
