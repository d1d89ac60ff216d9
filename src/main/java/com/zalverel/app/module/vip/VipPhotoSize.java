/*
 * Holds the size-variant strings of one photo, read from a JSON object whose keys match the field
 * names. It implements Serializable with a fixed serialVersionUID so it can be written and read
 * back by Java serialization. It has only getters, so values never change after construction.
 */
package com.zalverel.app.module.vip;

import java.io.Serializable;

import org.json.JSONObject;

public class VipPhotoSize implements Serializable {
	private static final long serialVersionUID = 1L;
	private String origin;
	private String small;
	private String middle;
	private String small1;
	private String small2;
	private String small3;
	private String small4;
	private String cover1;
	private String cover2;
	private String cover3;
	private String cover4;
	private String big1;
	private String big2;
	private String big3;
	private String big4;
	
	/**
	 * The empty constructor leaves every field null.
	 */
	public VipPhotoSize() {
		super();
	}

	/**
	 * optString turns a missing key into an empty string, while a null object leaves every field
	 * null, so callers can see either.
	 */
	public VipPhotoSize(JSONObject jObj) {
		if (jObj != null) {
			origin = jObj.optString("origin");
			small = jObj.optString("small");
			middle = jObj.optString("middle");
			small1 = jObj.optString("small1");
			small2 = jObj.optString("small2");
			small3 = jObj.optString("small3");
			small4 = jObj.optString("small4");
			cover1 = jObj.optString("cover1");
			cover2 = jObj.optString("cover2");
			cover3 = jObj.optString("cover3");
			cover4 = jObj.optString("cover4");
			big1 = jObj.optString("big1");
			big2 = jObj.optString("big2");
			big3 = jObj.optString("big3");
			big4 = jObj.optString("big4");
		}
	}

	public String getOrigin() {
		return origin;
	}

	public String getSmall() {
		return small;
	}

	public String getMiddle() {
		return middle;
	}

	public String getCover1() {
		return cover1;
	}

	public String getCover2() {
		return cover2;
	}

	public String getSmall1() {
		return small1;
	}

	public String getSmall2() {
		return small2;
	}

	public String getSmall3() {
		return small3;
	}

	public String getSmall4() {
		return small4;
	}

	public String getCover3() {
		return cover3;
	}

	public String getCover4() {
		return cover4;
	}

	public String getBig1() {
		return big1;
	}

	public String getBig2() {
		return big2;
	}

	public String getBig3() {
		return big3;
	}

	public String getBig4() {
		return big4;
	}
	
	
}
