package com.zalverel.app.module.vip;

/**
 * Image size names and limits for this screen width; photo URLs name their size by replacing
 * "origin" with one of them.
 */
public class PhotoDisplay {

	private int maxHeight;
	private int maxWidth;
	private String format;
	private String cover;
	private String small;
	private String big;
	private int bgHeight;

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getSmall() {
		return small;
	}

	public void setSmall(String small) {
		this.small = small;
	}

	public String getBig() {
		return big;
	}

	public void setBig(String big) {
		this.big = big;
	}

	public void setBgHeight(int bgHeight) {
		this.bgHeight = bgHeight;
	}

}
