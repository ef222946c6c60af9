/*
 * Reads tags, each a guid and a label, from a named JSON array; parseList is the public entry
 * point and uses the private parse for each object.
 */
package com.valnezo.store.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Tag2 {

	/** 标签ID */
	private String guid;
	/** 标签名 */
	private String label;

	/**
	 * json must not be null. Returns null when the key is missing or not an array, and skips
	 * entries that are not objects.
	 */
	public static ArrayList<Tag2> parseList(JSONObject json, String key) {
		ArrayList<Tag2> list = null;
		JSONArray jarr = json.optJSONArray(key);
		if (null != jarr) {
			int size = jarr.length();
			list = new ArrayList<Tag2>(size);
			for (int i = 0; i < size; ++i) {
				JSONObject jobj = jarr.optJSONObject(i);
				if (null != jobj) {
					list.add(parse(jobj));
				}
			}
		}
		return list;
	}

	private static Tag2 parse(JSONObject json) {
		Tag2 tag = null;
		if (null != json) {
			tag = new Tag2();
			tag.guid = json.optString("guid");
			tag.label = json.optString("label");
		}
		return tag;
	}
}
