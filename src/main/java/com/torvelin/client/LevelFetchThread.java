/*
 * Downloads a JSON array, stores its first element's level in the checker, then posts to both
 * handlers.
 */
package com.torvelin.client;

import com.torvelin.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class LevelFetchThread extends Thread {

	final LevelChecker owner;

	LevelFetchThread(LevelChecker owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			String url = "http://www.level-server.example/phone/level/smarthome_android_level.txt";
			String rs = HttpUtil.fetchText(url);
			JSONArray array = new JSONArray(rs);
			if (array.length() > 0) {
				JSONObject json = array.getJSONObject(0);
				try {
					// A missing or non-numeric level sets currentLevel to 0.
					owner.currentLevel = Integer.parseInt(json.getString("level"));
				} catch (Exception e) {
					owner.currentLevel = 0;
				}
			}
		} catch (Exception e) {
			// empty
		}
		// Messages go out even after a failure, nextLevel before currentLevel, so the callback
		// runs twice.
		owner.nextHandler.sendEmptyMessage(0);
		owner.currentHandler.sendEmptyMessage(0);
	}
}
