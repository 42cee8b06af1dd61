/*
 * Top-level parser for the wall configuration: reads the landing mode and URL, the unit id, the
 * ttc type and "current_time", then parses each entry of "tabs" with Tab.parseTab.
 */
package com.mobvista.msdk.appwall.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallStyle {
	private String unitId;
	private String module;
	private String landingUrl;
	private int ttcType;
	private List<Tab> tabs;
	private long currentTime;

	/**
	 * Unlike the other parsers, this never returns null: a null json makes the first opt call
	 * throw, the empty catch swallows it, and the new WallStyle comes back with every field at its
	 * Java default, including ttcType 0 rather than 2.
	 */
	public static WallStyle parseStyle(JSONObject json) {
		WallStyle wallStyle = null;
		try {
			wallStyle = new WallStyle();
			// The "landing_mode" value is stored as module.
			wallStyle.setModule(json.optString("landing_mode"));
			wallStyle.setLandingUrl(json.optString("landing_url"));
			wallStyle.setUnitId(json.optString("unit_id"));
			// A missing "ttc_type" gives 2.
			wallStyle.setTtcType(json.optInt("ttc_type", 2));
			wallStyle.setCurrentTime(json.optLong("current_time"));
			JSONArray tabArray = json.optJSONArray("tabs");
			if (tabArray != null && tabArray.length() > 0) {
				List<Tab> tabList = new ArrayList<>();
				for (int i = 0; i < tabArray.length(); i++) {
					// Results are added without a null check, so an element that is not an object
					// puts a null into the list.
					Tab item = Tab.parseTab(tabArray.optJSONObject(i));
					tabList.add(item);
				}
				wallStyle.setTabs(tabList);
			}
		} catch (Exception e) {
		}
		return wallStyle;
	}

	public long getCurrentTime() {
		return this.currentTime;
	}

	public String getLandingUrl() {
		return landingUrl;
	}

	public String getModule() {
		return module;
	}

	public List<Tab> getTabs() {
		return tabs;
	}

	public int getTtcType() {
		return ttcType;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setTabs(List<Tab> tabs) {
		this.tabs = tabs;
	}

	public void setTtcType(int ttcType) {
		this.ttcType = ttcType;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
}
