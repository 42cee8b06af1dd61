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
	 * json is not null-checked. A null input throws after the object is created, so the caller
	 * gets a WallStyle with all defaults rather than null.
	 */
	public static WallStyle parseStyle(JSONObject json) {
		WallStyle wallStyle = null;
		try {
			wallStyle = new WallStyle();
			// The module field holds the "landing_mode" value.
			wallStyle.setModule(json.optString("landing_mode"));
			wallStyle.setLandingUrl(json.optString("landing_url"));
			wallStyle.setUnitId(json.optString("unit_id"));
			// ttc_type defaults to 2 when absent.
			wallStyle.setTtcType(json.optInt("ttc_type", 2));
			wallStyle.setCurrentTime(json.optLong("current_time"));
			JSONArray tabArray = json.optJSONArray("tabs");
			if (tabArray != null && tabArray.length() > 0) {
				List<Tab> tabList = new ArrayList<>();
				for (int i = 0; i < tabArray.length(); i++) {
					// Entries that are not JSON objects become null tabs. They are added
					// unfiltered, so the list can hold nulls.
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

	public void setCurrentTime(long l) {
		this.currentTime = l;
	}

	public void setLandingUrl(String str) {
		landingUrl = str;
	}

	public void setModule(String str) {
		module = str;
	}

	public void setTabs(List<Tab> list) {
		tabs = list;
	}

	public void setTtcType(int i) {
		ttcType = i;
	}

	public void setUnitId(String str) {
		unitId = str;
	}
}
