/*
 * Holds one page image as a resource id, a URL or a loaded Drawable. PageViewAdapter shows the
 * Drawable when it is non-null and falls back to the resource id, and it never reads the URL.
 */
package com.zalverel.app.module.main.model;

import android.graphics.drawable.Drawable;

public class PageViewItem {
	private int iconResId;
	private String iconUrl;
	private Drawable drawable;
	
	public int getIconResId() {
		return iconResId;
	}
	
	public void setIconResId(int mIconResId) {
		this.iconResId = mIconResId;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}
	
	public void setIconUrl(String mIconUrl) {
		this.iconUrl = mIconUrl;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	} 
}
