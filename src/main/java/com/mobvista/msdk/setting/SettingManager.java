/*
 * Looks up an app's cached setting JSON through SharedPerferenceManager and parses it; it can also
 * give a fresh all-default Setting.
 */
package com.mobvista.msdk.setting;

import com.mobvista.msdk.base.cache.sharedperference.SharedPerferenceManager;

import org.json.JSONObject;

/**
 * Settings are cached per app id as JSON under "setting_<appId>".
 */
public class SettingManager {
	private static SettingManager instance;

	public static synchronized SettingManager getInstance() {
		if (instance == null) {
			instance = new SettingManager();
		}
		return instance;
	}

	/**
	 * Null when no valid setting is cached for the app id.
	 */
	public Setting getSettingByAppId(String appId) {
		// A null appId yields the key setting_null; nothing cached, or no SDK context yet, gives
		// null.
		String json = SharedPerferenceManager.getInstance().get("setting_" + appId);
		if (json == null) {
			return null;
		}
		try {
			return Setting.parseSetting(new JSONObject(json));
		} catch (Exception e) {
			return null;
		}
	}

	public Setting getDefaultSetting() {
		return new Setting();
	}
}
