/*
 * Parses and holds four integer switches from a JSON setting object, starting with all of them on.
 */
package com.mobvista.msdk.setting;

import org.json.JSONObject;

/**
 * An app's SDK setting: wicon shows the wall entry, upmi, upaid and uplc let the device info
 * carry the phone identifiers, the Android ID and the location. Each is 1 for on.
 */
public class Setting {
	private int wicon = 1;
	private int upmi = 1;
	private int upaid = 1;
	private int uplc = 1;

	/**
	 * Keys that the JSON lacks keep their default, 1.
	 */
	public static Setting parseSetting(JSONObject json) {
		Setting setting = new Setting();
		// optInt also accepts numeric strings such as "0" and falls back to 1 for non-numeric
		// values; any value other than 1 is stored as given.
		setting.wicon = json.optInt("wicon", 1);
		setting.upmi = json.optInt("upmi", 1);
		setting.upaid = json.optInt("upaid", 1);
		setting.uplc = json.optInt("uplc", 1);
		return setting;
	}

	public int getWicon() {
		return wicon;
	}

	public int getUpmi() {
		return upmi;
	}

	public int getUpaid() {
		return upaid;
	}

	public int getUplc() {
		return uplc;
	}
}
