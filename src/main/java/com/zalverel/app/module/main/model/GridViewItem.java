/*
 * Mutable data for one grid cell, read by GridViewAdapter; the getters use other names than their
 * setters (setIconResId pairs with getImageResId, setItemTitle with getItemName).
 */
package com.zalverel.app.module.main.model;

public class GridViewItem {
    /**
     * GridViewAdapter also uses this as a channel id for ChannelManager lookups.
     */
    private int mItemId;
    private int mIconResId;
    private String mItemTitle;
    
    public int getItemId() {
		return mItemId;
	}

    public void setItemId(int itemId) {
        mItemId = itemId;
    }
    
    public int getImageResId() {
        return mIconResId;
    }

    public void setIconResId(int iconResId) {
        mIconResId = iconResId;
    }

    public String getItemName() {
        return mItemTitle;
    }

    public void setItemTitle(String itemTitle) {
        mItemTitle = itemTitle;
    }
}
