/*
 * Parses one tab of the wall: scalar settings, an optional nested Feed and a list of Layers,
 * handing those two to Feed.parseFeed and Layer.parseLayer. Any exception is printed and the
 * partly filled tab is still returned, so later fields keep their defaults.
 */
package com.mobvista.msdk.appwall.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tab {
	private int id;
	private String template;
	private String name;
	private int category;
	private List<Layer> layers;
	private Feed feed;
	private int aqn;
	private int acn;

	public static Tab parseTab(JSONObject json) {
		Tab tab = null;
		if (json != null) {
			try {
				tab = new Tab();
				tab.setId(json.optInt("id"));
				tab.setTemplate(json.optString("template"));
				tab.setCategory(json.optInt("category"));
				tab.setName(json.optString("name"));
				// A missing "aqn" gives 25.
				tab.setAqn(json.optInt("aqn", 25));
				// The "acn" default depends on the tab id: id 1 without "acn" gives 15, id 2
				// without it gives 12; an explicit value wins in both cases.
				tab.setAcn(json.optInt("id") == 1? json.optInt("acn", 15):json.optInt("acn", 12));

				JSONObject feedJson = json.optJSONObject("feed");
				// Without a "feed" object the tab's feed stays null; with one, parseFeed's result
				// is stored, which is non-null here.
				if (feedJson != null) {
					tab.setFeed(Feed.parseFeed(feedJson));
				}
				JSONArray layersJsonArray = json.optJSONArray("layers");
				// An absent or empty array leaves layers null. The cast throws for an element that
				// is not an object, which ends parsing before setLayers, so the whole list is
				// lost.
				if (layersJsonArray != null && layersJsonArray.length() > 0) {
					List<Layer> layers = new ArrayList<>();
					for (int i = 0; i < layersJsonArray.length(); i++) {
						Layer layer = Layer.parseLayer((JSONObject) layersJsonArray.opt(i));
						if (layer != null) {
							layers.add(layer);
						}
					}
					tab.setLayers(layers);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tab;
	}

	public int getAcn() {
		return acn;
	}

	public int getAqn() {
		return aqn;
	}

	public int getCategory() {
		return category;
	}

	public Feed getFeed() {
		return feed;
	}

	public int getId() {
		return id;
	}

	public List<Layer> getLayers() {
		return layers;
	}

	public String getName() {
		return name;
	}

	public String getTemplate() {
		return template;
	}

	public void setAcn(int acn) {
		this.acn = acn;
	}

	public void setAqn(int aqn) {
		this.aqn = aqn;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setFeed(Feed feed) {
		this.feed = feed;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLayers(List<Layer> layers) {
		this.layers = layers;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTemplate(String template) {
		this.template = template;
	}
}
