package com.zalverel.app.module.zone.model;

/**
 * One label, text and icon row of the profile info lists.
 */
public class UserInfo {

	private String label;
	private String text;
	private int resId;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

}
