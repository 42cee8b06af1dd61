/*
 * Turns one feed JSON object into a Feed holding ad unit ids for several networks, a frame count,
 * an ad source list with per-source timeouts, and two display flags. parseFeed is the only builder
 * and reads every key with opt calls, so a missing key becomes an empty string, zero or false
 * rather than an error. Tab.parseTab calls it when a tab carries a "feed" object.
 */
package com.mobvista.msdk.appwall.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Feed {
	private String unitId;
	private String fbPlacementId;
	private String admobUnitId;
	private String myTargetUnitId;
	/**
	 * Defaults to 3 here and in parseFeed, so a missing or zero "frameNum" ends up as 3 either
	 * way.
	 */
	private int frameNum = 3;
	private List<Integer> adSourceList;
	private List<Integer> adSourceTimeOut;//广告源的超时时间
	private int ttcType;
	private boolean scale;//cta动效

	/**
	 * Returns null only for null input. If an array element cannot be read as an int, getInt
	 * throws and the half-filled feed is returned: for "adSourceList": [1, "x"] the unit ids and
	 * frame count are set, while both lists, the MyTarget id, ttc type and scale keep their
	 * defaults.
	 */
	public static Feed parseFeed(JSONObject json) {
		Feed feed = null;
		if (json != null) {
			try {
				feed = new Feed();
				feed.setUnitId(json.optString("unitId"));
				feed.setFbPlacementId(json.optString("fbPlacementId"));
				feed.setAdmobUnitId(json.optString("admobUnitId"));
				int frameNum = json.optInt("frameNum");
				// Only zero is replaced; a negative value is stored as given.
				if (frameNum == 0) {
					feed.setFrameNum(3);
				} else {
					feed.setFrameNum(json.optInt("frameNum"));
				}
				JSONArray jsonArray = json.optJSONArray("adSourceList");
				List<Integer> adsourceList = null;
				// An absent or empty array leaves the list null rather than empty, so callers must
				// check for null.
				if (jsonArray != null && jsonArray.length() > 0) {
					adsourceList = new ArrayList<>();
					for (int i = 0; i < jsonArray.length(); i++) {
						adsourceList.add(jsonArray.getInt(i));
					}
				}
				feed.setAdSourceList(adsourceList);
				JSONArray timeOutJsonArray = json.optJSONArray("ad_source_timeout");
				List<Integer> timeoutList = null;
				if (timeOutJsonArray != null && timeOutJsonArray.length() > 0) {
					timeoutList = new ArrayList<>();
					for (int i = 0; i < timeOutJsonArray.length(); i++) {
						timeoutList.add(timeOutJsonArray.getInt(i));
					}
				}
				feed.setAdSourceTimeOut(timeoutList);
				// Read from the "myTargetSlotId" key, not a key matching the field name.
				feed.setMyTargetUnitId(json.optString("myTargetSlotId"));
				feed.setTtc_type(json.optInt("ttc_type"));
				feed.setScale(json.optBoolean("ctaMove"));
			} catch (Exception e) {
				return feed;
			}
		}
		return feed;
	}

	public List<Integer> getAdSourceList() {
		return adSourceList;
	}

	public List<Integer> getAdSourceTimeOut() {
		return adSourceTimeOut;
	}

	public String getAdmobUnitId() {
		return admobUnitId;
	}

	public String getFbPlacementId() {
		return fbPlacementId;
	}

	public int getFrameNum() {
		return frameNum;
	}

	public String getMyTargetUnitId() {
		return myTargetUnitId;
	}

	public int getTtctype() {
		return this.ttcType;
	}

	public String getUnitId() {
		return unitId;
	}

	public boolean isScale() {
		return scale;
	}

	public void setAdSourceList(List<Integer> adSourceList) {
		this.adSourceList = adSourceList;
	}

	public void setAdSourceTimeOut(List<Integer> adSourceTimeOut) {
		this.adSourceTimeOut = adSourceTimeOut;
	}

	public void setAdmobUnitId(String admobUnitId) {
		this.admobUnitId = admobUnitId;
	}

	public void setFbPlacementId(String fbPlacementId) {
		this.fbPlacementId = fbPlacementId;
	}

	public void setFrameNum(int frameNum) {
		this.frameNum = frameNum;
	}

	public void setMyTargetUnitId(String myTargetUnitId) {
		this.myTargetUnitId = myTargetUnitId;
	}

	public void setScale(boolean scale) {
		this.scale = scale;
	}

	public void setTtc_type(int ttcType) {
		this.ttcType = ttcType;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
}
