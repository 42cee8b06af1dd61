/*
 * Holds an image URL with a report flag and report time, read from the "image", "rp" and "rpt"
 * keys of a JSON object. A null object gives null, and missing keys give an empty string, false
 * and 0.
 */
package com.mobvista.msdk.appwall.entity;

import org.json.JSONObject;

public class ImageConfig {
	private String imageUrl;
	private boolean reportFlag;
	private long reportTime;

	public static ImageConfig parseConfig(JSONObject json) {
		ImageConfig config = null;
		if (json != null) {
			try {
				config = new ImageConfig();
				config.setImageUrl(json.optString("image"));
				config.setReportFlag(json.optBoolean("rp"));
				config.setReportTime(json.optLong("rpt"));
			} catch (Exception e) {
				return config;
			}
		}
		return config;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setReportTime(long reportTime) {
		this.reportTime = reportTime;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setReportFlag(boolean reportFlag) {
		this.reportFlag = reportFlag;
	}

	public boolean isReportFlag() {
		return reportFlag;
	}

	public long getReportTime() {
		return reportTime;
	}
}
