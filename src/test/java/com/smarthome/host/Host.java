package com.smarthome.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import android.database.sqlite.SQLiteDatabase;

import com.linxee.smarthome.R;
import com.smarthome.ui.ActivityIntroduce;
import com.smarthome.ui.ActivityMain;
import com.smarthome.ui.ActivitySet;
import com.smarthome.ui.App;
import com.torvelin.client.ClientBllCore;
import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.util.AssetCopier;
import com.smarthome.ui.ActivityLogin;
import com.torvelin.util.AppConfig;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's host here: Robolectric does the device's part and no more before the launcher's first screen starts.
 * The active network is Wi-Fi whose DHCP gateway is this machine (127.0.0.1, where the gateway stand-in listens),
 * or the mobile network; the app's database folder is the one this device gives it, and its platform setting
 * (Setting IPheartbeat/Portheartbeat) points at this machine; Android 15's SDK-sandbox check, which Robolectric
 * can't serve, is off so that ActivityGroup's tabs can start.
 */
public final class Host {

	private Host() {
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Prepares the device: Wi-Fi (gateway at 127.0.0.1) when wifi is true, else mobile data; the platform at this machine's port. */
	public static void prepare(boolean wifi, int platformPort) throws IOException {
		Context context = context();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(network, "mTypeName", wifi ? "WIFI" : "MOBILE");
		shadowOf(cm).setActiveNetworkInfo(network);
		shadowOf(cm).setNetworkInfo(network.getType(), network);
		if (wifi) {
			DhcpInfo dhcp = new DhcpInfo();
			dhcp.gateway = 0x0100007F;
			shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		} else {
			NetworkInfo off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
					false, NetworkInfo.State.DISCONNECTED);
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, off);
		}
		// a fresh process: the app's singletons and settings start anew
		ReflectionHelpers.setStaticField(SmartHomeDbHelper.class, "instance", null);
		SmartHomeDbHelper.getInstance(context);
		AppConfig.loginUser = null;
		AppConfig.dbDir = context.getDatabasePath(AppConfig.dbName).getParent();
		new AssetCopier(context).copyAssetToFile(AppConfig.dbDir, AppConfig.dbName, AppConfig.dbName);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(AppConfig.dbName).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE Setting SET PlatValue = ? WHERE HostName = 'IPheartbeat'", new Object[] { "127.0.0.1" });
		db.execSQL("UPDATE Setting SET PlatValue = ? WHERE HostName = 'Portheartbeat'", new Object[] { String.valueOf(platformPort) });
		db.close();
		// a spinner reports a selection at its next layout, as on a device, not at once when it is set
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// the app's alarm sound, as the device's media player reads it
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.alarm8),
				new ShadowMediaPlayer.MediaInfo());
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/** The device goes away after a run: no network, and the app's link closed, so that nothing of it dials on. */
	public static void end() {
		AppConfig.setEnabled(false);
		ClientBllCore session = ((App) context()).getConnection();
		if (session != null) {
			session.stopHeartbeat();
			session.disconnect();
		}
		// A link that failed just before this retries a second later on its own thread (ClientBllCore.onStatusChanged),
		// in remote mode when it never reached the gateway; that retry runs out here, so that it can't set the next run's mode.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().equals(ClientBllCore.class.getName()) && frame.getMethodName().equals("onStatusChanged")) {
					try {
						thread.join(5000);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					break;
				}
			}
		}
	}

	/** Starts the launcher activity as the device would. */
	public static ActivityController<ActivityIntroduce> launch() {
		return Robolectric.buildActivity(ActivityIntroduce.class).setup();
	}

	/** The launcher on a first run, its last page's button, then the screen it opens: the login screen. */
	public static ActivityLogin loginScreen() {
		ActivityIntroduce intro = launch().get();
		intro.startbutton(null);
		return Robolectric.buildActivity(ActivityLogin.class, shadowOf(intro).getNextStartedActivity()).setup().get();
	}

	/** Types the name and password on the login screen, taps login, and waits for the screen it opens (null if none). */
	public static Intent logIn(ActivityLogin login, String name, String password) {
		((EditText) login.findViewById(R.id.id_edit_username)).setText(name);
		((EditText) login.findViewById(R.id.id_edit_password)).setText(password);
		login.findViewById(R.id.id_btn_login).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 30000);
		return shadowOf(login).getNextStartedActivity();
	}

	/** From the launcher to the shell a user logs in to over the LAN, started as the device starts it. */
	public static Activity shell(Gateway gateway, String name, String password) throws Exception {
		prepare(true, gateway.platformPort);
		ActivityLogin login = loginScreen();
		waitFor(() -> ((App) login.getApplication()).getConnection().state == 1, 10000);
		Intent next = logIn(login, name, password);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The user's shell (LAN login as "user") with its settings tab opened as the head bar opens it. */
	public static ActivitySet settings(Gateway gateway) throws Exception {
		ActivityMain main = (ActivityMain) shell(gateway, "user", "user888");
		main.findViewById(R.id.id_head_set).performClick();
		return (ActivitySet) main.getLocalActivityManager().getActivity("TopSet");
	}

	/** The screen an activity started last, started as the device starts it. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/**
	 * Runs the main looper until the condition holds, for at most the given time; returns whether it held. The looper's
	 * clock moves on with the time waited, as a device's does, so that posted delays and frames run.
	 */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}
}
