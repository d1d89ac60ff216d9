/*
 * Turns a reply holding a "vip_photo_channels" array into a list of channels, each with an id, a
 * name and a cover URL read from one array object; an entry cannot be changed after it is built.
 */
package com.zalverel.app.module.vip;

import com.zalverel.app.framework.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A VIP photo channel: id, name and cover image URL. A null JSON object gives an empty channel.
 */
public class VipPhotoChannel implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String TAG = VipPhotoChannel.class.getSimpleName();

	private String id;
	private String name;
	private String cover;

	public VipPhotoChannel(JSONObject json) {
		// With a null object all three fields stay null. For a present object, optString fills a
		// missing key with "" rather than null.
		if (json != null) {
			id = json.optString("id");
			name = json.optString("name");
			cover = json.optString("cover");
		}
	}

	/**
	 * The channels of a {"vip_photo_channels":[…]} reply.
	 */
	public static ArrayList<VipPhotoChannel> constructChannels(JSONObject json) {
		ArrayList<VipPhotoChannel> channels = new ArrayList<VipPhotoChannel>();
		try {
			// A missing "vip_photo_channels" array, or an element that is not an object, is logged
			// and ends the loop. The caller then gets the channels parsed so far, possibly none,
			// and never an exception.
			JSONArray array = json.getJSONArray("vip_photo_channels");
			for (int i = 0; i < array.length(); i++) {
				channels.add(new VipPhotoChannel(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			LogUtil.log(TAG, e.toString());
		}
		return channels;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCover() {
		return cover;
	}

}
