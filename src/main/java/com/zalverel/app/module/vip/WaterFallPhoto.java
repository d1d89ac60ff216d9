/*
 * Holds one displayable image taken from a VIP photo entry: its ids, a single URL, texts, integer
 * height and width, and its channel; the class is Serializable.
 */
package com.zalverel.app.module.vip;

import java.io.Serializable;

public class WaterFallPhoto implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String channelId;
    private String url;
    private String introduction;
    private int height;
    private int width;
    private String title;
    private VipPhotoChannel vipPhotoChannel;

    public WaterFallPhoto(String id, String channelId, String url,
                          String introduction, String height, String width, String title,
                          VipPhotoChannel vipPhotoChannel) {
        super();
        this.id = id;
        this.channelId = channelId;
        this.url = url;
        this.introduction = introduction;
        // Height and width arrive as strings and are parsed with Integer.valueOf, so a null or
        // non-numeric value throws NumberFormatException.
        this.height = Integer.valueOf(height);
        this.width = Integer.valueOf(width);
        this.title = title;
        this.vipPhotoChannel = vipPhotoChannel;
    }

    public String getId() {
        return id;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUrl() {
        return url;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public VipPhotoChannel getVipPhotoChannel() {
        return vipPhotoChannel;
    }

    /**
     * vipPhotoChannel is the only field that can change after construction.
     */
    public void setVipPhotoChannel(VipPhotoChannel vipPhotoChannel) {
        this.vipPhotoChannel = vipPhotoChannel;
    }

    public String getTitle() {
        return title;
    }

}
