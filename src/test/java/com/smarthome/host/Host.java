package com.smarthome.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.smarthome.ui.ActivityIntroduce;
import com.torvelin.util.AppConfig;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's host here: Robolectric does the device's part and no more before the launcher's first screen starts.
 * The active network is Wi-Fi whose DHCP gateway is this machine (127.0.0.1, where the gateway stand-in listens),
 * or the mobile network; the app's database folder is the one this device gives it; and Android 15's
 * SDK-sandbox check, which Robolectric can't serve, is off so that ActivityGroup's tabs can start.
 */
public final class Host {

	private Host() {
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Prepares the device: Wi-Fi (gateway at 127.0.0.1) when wifi is true, else mobile data. */
	public static void prepare(boolean wifi) {
		Context context = context();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (wifi) {
			NetworkInfo w = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
					true, NetworkInfo.State.CONNECTED);
			shadowOf(cm).setActiveNetworkInfo(w);
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, w);
			DhcpInfo dhcp = new DhcpInfo();
			dhcp.gateway = 0x0100007F;
			shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		}
		AppConfig.dbDir = context.getDatabasePath(AppConfig.dbName).getParent();
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/** Starts the launcher activity as the device would. */
	public static ActivityController<ActivityIntroduce> launch() {
		return Robolectric.buildActivity(ActivityIntroduce.class).setup();
	}

	/** Runs the main looper until the condition holds, for at most the given time; returns whether it held. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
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
