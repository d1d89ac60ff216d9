/*
 * Tencent Weibo user profile read from the "data" object of a user-info JSON response. The
 * constructor reads the fields in order. The first JSONException, from a missing required key or a
 * wrong type, stops parsing and is logged. Every field not yet read keeps its default of null or
 * 0, so a partly filled object can result. The avatar getters add a size suffix to the head URL.
 */
package com.zalverel.app.framework.oauth.qq;

import com.zalverel.app.framework.utils.FormatUtil;
import com.zalverel.app.framework.utils.LogUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ用户信息
 */
public class QQUser implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String TAG = QQUser.class.getSimpleName();
	private String openId;
	private String userName;
	private String nickName;
	private String avatarUrl;
	private int gender;
	private String birth;
	private String birthday;
	private String location;
	private String intro;

	public QQUser(JSONObject json) {
	    try {
    		// If "data" is missing, nothing is parsed and every field stays null or 0.
    		JSONObject jsonObject = json.getJSONObject("data");
    		openId = jsonObject.getString("openid");
    		userName = jsonObject.getString("name");
    		nickName = jsonObject.getString("nick");
    		avatarUrl = jsonObject.getString("head");
    		gender = jsonObject.getInt("sex");
    		// optString with a null fallback leaves location and intro null when the key is
    		// absent, instead of throwing.
    		location = jsonObject.optString("location", null);
    		intro = jsonObject.optString("introduction", null);
    		if(!jsonObject.isNull("birth_year")) {
    			birthday = FormatUtil.parseBirthdayBySeconds(FormatUtil.string2Int(jsonObject.getString("birth_year")), FormatUtil.string2Int(jsonObject.getString("birth_month")), FormatUtil.string2Int(jsonObject.getString("birth_day")));
    			// Raw strings are joined with no padding. For example, year "1990", month "5", day
    			// "3" give "199053". The value is used only by toString.
    			birth = jsonObject.getString("birth_year") + jsonObject.getString("birth_month") + jsonObject.getString("birth_day");
    		}
	    }catch(JSONException e) {
	        LogUtil.log(TAG, e.getMessage());
	    }

	}
	
	public String getOpenId() {
		return openId;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}
	
	/**
	 * If the head field was never parsed, avatarUrl is null and string concatenation returns
	 * "null/100".
	 */
	public String getSmallAvatarUrl() {
		return avatarUrl + "/100";
	}
	
	public String getMiddleAvatarUrl() {
		return avatarUrl + "/180";
	}
	
	public String getBigAvatarUrl() {
		return avatarUrl + "/0";
	}

	public int getGender() {
		return gender;
	}
	
	public String getBirthday() {
		return birthday;
	}

	public String getLocation() {
		return location;
	}

	public String getIntro() {
		return intro;
	}
	
	@Override
	public String toString() {
		// Prints the raw birth string, not the formatted birthday.
		StringBuilder sb = new StringBuilder();
		sb.append("QQUser [")
				.append("openId=").append(openId)
				.append(", userName=").append(userName)
				.append(", nickName=").append(nickName)
				.append("; birthday").append(birth);
		return sb.toString();
	}

}
