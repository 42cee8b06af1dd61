/*
 * Builds JSON event strings for app wall analytics, each with category "appwall", an action, a
 * label and a value; WallReportController sends these strings. If a put fails, the error is logged
 * and whatever was added so far is still serialized.
 */
package com.mobvista.msdk.appwall.report;

import com.mobvista.msdk.base.utils.CommonLogUtil;

import org.json.JSONObject;

public class WallReportUtil {
	public static final String TAG = WallReportUtil.class.getSimpleName();
	/**
	 * Shared by all three builders as the category value.
	 */
	public static final String CATEGORY_APPWALL = "appwall";
	public static final String LABEL_ENTRANCE = "entrance";
	public static final String LABEL_WALL = "wall";
	public static final String LABEL_AD = "ad";
	public static final String LABEL_TAB = "tab";
	public static final String ACTION_CLICK = "click";
	public static final String ACTION_IMPRESSION = "impression";
	public static final String ACTION_OPEN = "open";
	public static final String ACTION_CLOSE = "close";

	/**
	 * The value is a plain string and the label is "wall". A null action or value leaves that key
	 * out, since org.json removes a key put with null.
	 */
	public static String buildWallEvent(String action, String value) {
		JSONObject json = new JSONObject();
		try {
			json.put("category", CATEGORY_APPWALL);
			json.put("action", action);
			json.put("value", value);
			json.put("label", LABEL_WALL);
		} catch (Exception e) {
			CommonLogUtil.e(TAG, "ad track data failed !");
		}
		return json.toString();
	}

	/**
	 * The value is a nested object. A null app id drops the "app_id" key, because org.json removes
	 * a key put with null.
	 */
	public static String buildEntranceEvent(String action, String unitId, String appId) {
		JSONObject json = new JSONObject();
		try {
			json.put("category", CATEGORY_APPWALL);
			json.put("action", action);
			json.put("label", LABEL_ENTRANCE);
			JSONObject entranceValue = new JSONObject();
			entranceValue.put("unit_id", unitId);
			entranceValue.put("app_id", appId);
			json.put("value", entranceValue);
		} catch (Exception e) {
			CommonLogUtil.e(TAG, "ad track data failed !");
		}
		return json.toString();
	}

	/**
	 * Same shape as buildEntranceEvent, including dropping a null app id, but with label "wall";
	 * reportWallClose uses it with action "close".
	 */
	public static String buildWallDetailEvent(String action, String unitId, String appId) {
		JSONObject json = new JSONObject();
		try {
			json.put("category", CATEGORY_APPWALL);
			json.put("action", action);
			json.put("label", LABEL_WALL);
			JSONObject wallValue = new JSONObject();
			wallValue.put("unit_id", unitId);
			wallValue.put("app_id", appId);
			json.put("value", wallValue);
		} catch (Exception e) {
			CommonLogUtil.e(TAG, "ad track data failed !");
		}
		return json.toString();
	}
}
