/*
 * Fetches a JSON array describing the latest release, copies verCode, verName and updateInfo from
 * its first entry into the owner, and marks an update when the remote code differs from the
 * installed one. Any failure leaves hasUpdate false, and code 1 is posted on every path, so the
 * callback always gets a check result.
 */
package com.torvelin.client;

import com.torvelin.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 版本检查线程
 *
 */
class VersionCheckThread extends Thread {

	final AppUpdater owner;

	VersionCheckThread(AppUpdater appUpdater) {
		this.owner = appUpdater;
	}

	@Override
	public void run() {
		try {
			String searchVerApi = "http://updates.example/SmartHouse/Phone/smartHome_android_phone.txt";

			String result = HttpUtil.fetchText(searchVerApi);

			JSONArray jsonArray = new JSONArray(result);
			if (jsonArray.length() > 0) {
				JSONObject jsonObject = jsonArray.getJSONObject(0);

				try {
					// verCode arrives as a string and must parse as an int, or the catch below
					// resets the fields.
					owner.latestVerCode = Integer.parseInt(jsonObject
							.getString("verCode"));
					owner.latestVerName = jsonObject.getString("verName");
					owner.updateInfo = jsonObject.getString("updateInfo");

					System.out.println("---版本号：" + owner.latestVerCode + ":版本名："
							+ owner.latestVerName);

					// Uses inequality, not greater-than, so a remote 110999 against an installed
					// 111000 also counts as an update.
					if (owner.latestVerCode != owner.versionCode) {
						owner.hasUpdate = true;
					}
				} catch (Exception e) {
					// hasUpdate is set only after all three fields were read, so it stays false
					// when this reset runs.
					owner.latestVerCode = -1;
					owner.latestVerName = "";
					owner.updateInfo = "";

				}
			}

		} catch (Exception e) {
		}
		// Posted after the fetch, including when it failed or the array was empty.
		owner.handler.sendEmptyMessage(1);
	}
}
