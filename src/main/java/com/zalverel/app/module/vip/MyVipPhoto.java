/*
 * Holds the list of VIP photos parsed from a server JSON object.
 */
package com.zalverel.app.module.vip;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class MyVipPhoto implements Serializable {
    
    private static final long serialVersionUID = 1L;
    private ArrayList<VipPhoto> mVipPhotos;

    public MyVipPhoto() {
        
    }
            
    public MyVipPhoto(JSONObject jObj) {
        if (jObj != null) {
            // A missing "vip_photos" array yields an empty list; a null object leaves the list
            // null.
            mVipPhotos = VipPhoto.constructVipPhoto(jObj.optJSONArray("vip_photos"));
        }
    }

    /**
     * @return the vipPhotos
     */
    public ArrayList<VipPhoto> getVipPhotos() {
        return mVipPhotos;
    }
    
    
}
