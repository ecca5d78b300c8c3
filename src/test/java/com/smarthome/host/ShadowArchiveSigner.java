package com.smarthome.host;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The device's package manager reads a package file's signing certificates; Robolectric's can't (its jar reader is
 * native), so here they are read from the file's JAR signature with the JDK, every entry checked against it.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowArchiveSigner extends ShadowApplicationPackageManager {

	@Implementation
	@Override
	protected PackageInfo getPackageArchiveInfo(String path, int flags) {
		PackageInfo info = super.getPackageArchiveInfo(path, flags & ~PackageManager.GET_SIGNATURES);
		if (info != null && (flags & PackageManager.GET_SIGNATURES) != 0) {
			info.signatures = signatures(path);
		}
		return info;
	}

	private static Signature[] signatures(String path) {
		try (JarFile jar = new JarFile(path, true)) {
			Certificate[] signers = null;
			for (JarEntry entry : Collections.list(jar.entries())) {
				if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
					continue;
				}
				try (InputStream in = jar.getInputStream(entry)) {
					in.readAllBytes(); // a digest that doesn't match throws
				}
				if (entry.getCertificates() == null) {
					return null;
				}
				signers = entry.getCertificates();
			}
			Signature[] signatures = new Signature[signers.length];
			for (int i = 0; i < signers.length; i++) {
				signatures[i] = new Signature(signers[i].getEncoded());
			}
			return signatures;
		} catch (Exception e) {
			return null;
		}
	}
}
