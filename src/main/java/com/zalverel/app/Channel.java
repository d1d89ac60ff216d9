/*
 * Plain mutable holder for one channel entry. Each field is set and read through its own accessor
 * with no checks, so a field keeps its default (0 or null) until it is set.
 */
package com.zalverel.app;

/**
 * One entry of the channel list that ChannelManager builds from the channel_* arrays.
 */
public class Channel {

	private int id;
	private String keyword;
	private String title;
	private int iconId;
	/**
	 * Kept as a plain string; nothing here checks that it names a class.
	 */
	private String className;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

}
