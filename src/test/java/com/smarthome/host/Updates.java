package com.smarthome.host;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.Properties;

import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The update's side of a run: this app's own build (the package Robolectric loads) as the update package, signed with
 * a key made for the run; the installed app signed with the same key, as a device's installed app is; and the device's
 * /mnt/sdcard, where the app saves the download.
 */
public final class Updates {

	private Updates() {
	}

	/** Returns the signed package for the update server to serve. */
	public static File signedPackage() throws Exception {
		Properties config = new Properties();
		config.load(Updates.class.getResourceAsStream("/com/android/tools/test_config.properties"));
		File dir = Files.createTempDirectory("update").toFile();
		File keys = new File(dir, "keys.p12");
		File apk = new File(dir, "smartHome_android_phone.apk");
		Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath());
		String bin = System.getProperty("java.home") + "/bin/";
		run(bin + "keytool", "-genkeypair", "-keystore", keys.getPath(), "-storepass", "update", "-alias", "app", "-keyalg", "RSA",
				"-dname", "CN=SmartHome", "-validity", "1");
		run(bin + "jarsigner", "-keystore", keys.getPath(), "-storepass", "update", apk.getPath(), "app");

		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keys)) {
			store.load(in, "update".toCharArray());
		}
		Map<String, PackageInfo> installed = ReflectionHelpers.getStaticField(ShadowPackageManager.class, "packageInfos");
		installed.get(Host.context().getPackageName()).signatures = new Signature[] {
				new Signature(store.getCertificate("app").getEncoded()) };
		new File("/mnt/sdcard").mkdirs();
		return apk;
	}

	private static void run(String... command) throws Exception {
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes());
		if (process.waitFor() != 0) {
			throw new IllegalStateException(String.join(" ", command) + ": " + out);
		}
	}
}
