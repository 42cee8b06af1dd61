/*
 * Builds a Layer with an id, name and type from a JSON object; null input gives null, and missing
 * keys give 0 or empty strings.
 */
package com.mobvista.msdk.appwall.entity;

import org.json.JSONObject;

public class Layer {
	private int id;
	private String name;
	private String type;

	/**
	 * Tab.parseTab drops the null this returns for a null element, so such an element is skipped.
	 */
	public static Layer parseLayer(JSONObject json) {
		Layer layer = null;
		if (json != null) {
			try {
				layer = new Layer();
				layer.setId(json.optInt("id"));
				layer.setName(json.optString("name"));
				layer.setType(json.optString("type"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return layer;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}
}
