/*
 * Serializable model of one VIP photo built from a JSON object: ids, download URLs, text fields,
 * per-size width and height entries and the owning channel. The JSON constructor fills each field
 * from its key and derives isGif from the URLs. The two static constructVipPhoto overloads turn an
 * array, or an object holding a "vip_photos" array, into a list of these. Equality depends on the
 * id alone.
 */
package com.zalverel.app.module.vip;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipPhoto implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private String id;                              // ID
    private String channelId;                       // 频道 ID （所属频道）
    private String[] url;                           // 下载地址
    private String introduction;                    // 图片简介
    private String title;                           // 图片标题
    private boolean isGif;                          // 是否为gif图
    
    /**
     * Each element is a VipPhotoSize, whose values BaseWaterFallAdapter chooses between by screen
     * width.
     */
    private VipPhotoSize[] width;                      // 图片的宽
    private VipPhotoSize[] height;                     // 图片的高
    
    private VipPhotoChannel vipPhotoChannel;        // 频道信息
    
    public VipPhoto () {
        
    }
    
    public VipPhoto(JSONObject jObj) {
        // With a null object every field keeps its default: null references and isGif false.
        if (jObj != null) {
            // optString returns an empty string, not null, when the key is missing.
            id = jObj.optString("id");
            channelId = jObj.optString("channel_id");
            
            JSONArray urlArr = jObj.optJSONArray("url");
            if (urlArr != null) {
                // The array always matches the JSON length. Any URL containing ".gif" marks the
                // whole photo as a GIF, and nothing here resets the flag to false.
                url = new String[urlArr.length()];
                int l = urlArr.length();
                for (int i = 0; i < l; i++) {
                    url[i] = urlArr.optString(i);
                    if (urlArr.optString(i).contains(".gif")) {
                        isGif = true;
                    }
                }
            }
            
            introduction = jObj.optString("introduction");
            
            JSONArray widthArr = jObj.optJSONArray("width");
            if (widthArr != null) {
                // One VipPhotoSize is created per element, and an element that is not an object
                // reaches its constructor as null.
                width = new VipPhotoSize[widthArr.length()];
                int l = widthArr.length();
                for (int i = 0; i < l; i++) {
                    width[i] = new VipPhotoSize(widthArr.optJSONObject(i));
                }
            }
            
            JSONArray heightArr = jObj.optJSONArray("height");
            if (heightArr != null) {
                height = new VipPhotoSize[heightArr.length()];
                int l = heightArr.length();
                for (int i = 0; i < l; i++) {
                    height[i] = new VipPhotoSize(heightArr.optJSONObject(i));
                }
            }
            
            title = jObj.optString("title");
            // The channel object is built even when the key is absent; in that case its
            // constructor receives null.
            vipPhotoChannel = new VipPhotoChannel(jObj.optJSONObject("vip_photo_channel"));
        }
    }
    
    /**
     * Reads the "vip_photos" array from the given object. The result is empty, never null, when
     * the object or the array is missing. An element that is not an object still adds a VipPhoto
     * whose fields are all default.
     */
    public static ArrayList<VipPhoto> constructVipPhoto(JSONObject jObj) {
        ArrayList<VipPhoto> appPhotosList = new ArrayList<VipPhoto>();
        if (jObj != null) {
            JSONArray jArr = jObj.optJSONArray("vip_photos");
            if (jArr != null) {
                int l = jArr.length();
                for (int i = 0; i < l; i++) {
                    VipPhoto appPhotos = new VipPhoto(jArr.optJSONObject(i));
                    appPhotosList.add(appPhotos);
                }
            }
        }
        return appPhotosList;
    }
    
    /**
     * Same as the object overload but starts from the array itself; MyVipPhoto uses this one.
     */
    public static ArrayList<VipPhoto> constructVipPhoto(JSONArray jArr) {
        ArrayList<VipPhoto> appPhotosList = new ArrayList<VipPhoto>();
        if (jArr != null) {
            int l = jArr.length();
            for (int i = 0; i < l; i++) {
                VipPhoto appPhotos = new VipPhoto(jArr.optJSONObject(i));
                appPhotosList.add(appPhotos);
            }
        }
        return appPhotosList;
    }
    
    /**
     * Only ids are compared, so two photos with the same id but different URLs or titles are
     * equal.
     */
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof VipPhoto) {
            return this.getId().equals(((VipPhoto)obj).getId());
        }
        return false;
    }
    
    /**
     * @return the id
     */
    public String getId() {
        return id;
    }
    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }
    /**
     * @return the channelId
     */
    public String getChannelId() {
        return channelId;
    }
    /**
     * @param channelId the channelId to set
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    /**
     * @return the url
     */
    public String[] getUrl() {
        return url;
    }
    /**
     * @param url the url to set
     */
    public void setUrl(String[] url) {
        this.url = url;
    }
    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }
    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * @return the introduction
     */
    public String getIntroduction() {
        return introduction;
    }
    /**
     * @param introduction the introduction to set
     */
    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * @return the width
     */
    public VipPhotoSize[] getWidth() {
        return width;
    }

    /**
     * @param width the width to set
     */
    public void setWidth(VipPhotoSize[] width) {
        this.width = width;
    }

    /**
     * @return the height
     */
    public VipPhotoSize[] getHeight() {
        return height;
    }

    /**
     * @param height the height to set
     */
    public void setHeight(VipPhotoSize[] height) {
        this.height = height;
    }

    /**
     * @return the vipPhotoChannel
     */
    public VipPhotoChannel getVipPhotoChannel() {
        return vipPhotoChannel;
    }

    /**
     * @param vipPhotoChannel the vipPhotoChannel to set
     */
    public void setVipPhotoChannel(VipPhotoChannel vipPhotoChannel) {
        this.vipPhotoChannel = vipPhotoChannel;
    }

    /**
     * @return the isGif
     */
    public boolean isGif() {
        return isGif;
    }

    /**
     * @param isGif the isGif to set
     */
    public void setGif(boolean isGif) {
        this.isGif = isGif;
    }
}
