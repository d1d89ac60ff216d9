/*
 * Turns a reply holding a "faqs" array into a list of FAQ entries, each keeping the id, title and
 * text strings of one array object; an entry cannot be changed after it is built.
 */
package com.zalverel.app.module.settings;

import com.zalverel.app.framework.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One question of the FAQ list.
 */
public class Faq implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String TAG = Faq.class.getSimpleName();

	private String id;
	private String title;
	private String text;

	public Faq(JSONObject json) {
		// The optString calls give "" rather than null for a missing key, so the getters never
		// return null.
		id = json.optString("id");
		title = json.optString("title");
		text = json.optString("text");
	}

	/**
	 * The questions of a {"faqs":[…]} reply.
	 */
	public static ArrayList<Faq> constructFaqs(JSONObject json) {
		ArrayList<Faq> faqs = new ArrayList<Faq>();
		try {
			// If "faqs" is missing or an element is not an object, the exception is logged and the
			// entries built so far are returned. For example, a failure at index 2 returns the
			// first two entries.
			JSONArray array = json.getJSONArray("faqs");
			for (int i = 0; i < array.length(); i++) {
				faqs.add(new Faq(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			LogUtil.log(TAG, e.toString());
		}
		return faqs;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

}
