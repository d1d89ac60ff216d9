/*
 * Holds a user profile parsed from org.json objects: the constructor reads the top-level account
 * fields, then hands each nested object (basic_info, date_info, sex_info, interest_info,
 * friend_condition) to the matching inner class, whose constructor copies only the keys that are
 * present. When basic_info is absent or null, a few basic fields are read from the top level
 * instead. constructUsers turns a response's users array into a list by calling the constructor
 * once per element. The getters for name, avatar and the like read through basicInfo, so they rely
 * on it having been set, and toString builds a one-line summary of the ids and distance.
 */
package com.zalverel.app.framework.api.users;

import com.zalverel.app.framework.utils.FormatUtil;
import com.zalverel.app.framework.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so every field type must be Serializable too, including the inner info classes,
 * and each of them declares it.
 */
public class User implements Serializable {

	private static final String TAG = User.class.getSimpleName();

	private static final long serialVersionUID = 1L;

    /**
     * Key of the array that constructUsers reads from a list response.
     */
    public static final String KEY_OBJECT_USER = "users";

	/**
	 * Keys of the nested objects. The constructor checks each one with isNull, so an absent key
	 * and an explicit JSON null are treated alike.
	 */
	public static final String KEY_OBJECT_BASIC_INFO = "basic_info";
	public static final String KEY_OBJECT_DATE_INFO = "date_info";
	public static final String KEY_OBJECT_SEX_INFO = "sex_info";
	public static final String KEY_OBJECT_INTEREST_INFO = "interest_info";
	public static final String KEY_OBJECT_FRIEND_INFO = "friend_condition";

	/**
	 * Top-level scalar keys. Name, avatar, gender, birthday, province, city and purpose are looked
	 * up inside basic_info and, when that object is missing, on the top-level object as well; the
	 * other keys here are read only at the top level.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_APP_ID = "app_id";
	public static final String KEY_AVATAR = "avatar";
	public static final String KEY_GENDER = "gender";
	public static final String KEY_BIRTHDAY = "birthday";
	public static final String KEY_OPEN_ID_SINA = "sina_weibo_uid";
	public static final String KEY_OPEN_ID_QQ = "tencent_open_id";
	public static final String KEY_OPEN_ID_RENREN = "renren_uid";
	public static final String KEY_CITY = "city";
	public static final String KEY_PROVINCE = "province";
	public static final String KEY_PURPOSE = "purpose";
    public static final String KEY_DISTANCE = "distance";
	public static final String KEY_LOCATION_LAT = "lat";
	public static final String KEY_LOCATION_LNG = "lng";
	public static final String KEY_LAST_TIME = "last_sign_in_at";
	public static final String KEY_COIN_COUNT = "points";
	public static final String KEY_VERIFIED_EMAIL = "email_verified";
	public static final String KEY_VERIFIED_MOBILE = "mobile_verified";
	public static final String KEY_VERIFIED_QQ = "qq_verified";
	public static final String KEY_VIP_TYPE = "vip_type";
	public static final String KEY_VIP_EXPIRES_TIME = "vip_expires";
	
	/**
	 * Read only inside basic_info. The top-level fallback skips these keys, so on that path their
	 * fields stay null, 0 or false.
	 */
	public static final String KEY_MARITAL_STATUS = "marital_status";
	public static final String KEY_JOB = "job";
	public static final String KEY_INDUSTRY = "industry";
	public static final String KEY_INCOME = "income";
	public static final String KEY_HEIGHT = "height";
	public static final String KEY_BODY_TYPE = "body_size";
	public static final String KEY_EDUCATION = "education";
	public static final String KEY_PERSONALITY = "personality";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_MOBILE = "mobile";
	public static final String KEY_TRAVEL = "travel";
	public static final String KEY_TRAVEL_DEST = "travel_to";
	public static final String KEY_SMOKING = "smoking";
	public static final String KEY_DRINKING = "drinking";
	public static final String KEY_QQ = "qq";
	public static final String KEY_WANT_GENDER = "want_gender";
	public static final String KEY_DECLARATION = "declaration";
	
	public static final String KEY_TEMPERAMENT = "temperament";
	public static final String KEY_SEX_ATTITUDE = "sex_attitude";
	
	public static final String KEY_HAS_CAR = "has_car";

	/**
	 * Looked up inside date_info. KEY_DATE_OUT_WORK has the same text as KEY_TRAVEL, but each is
	 * read from a different object, so they never collide.
	 */
	public static final String KEY_DATE_ACTIVITY = "favorite_activity";
	public static final String KEY_DATE_ACTION = "closest_behaviour";
	public static final String KEY_DATE_WHO_PAY_BILLS = "pay_bills";
	public static final String KEY_DATE_AVAILABLE_TIMES = "available_times";
	public static final String KEY_DATE_AVAILABLE_AREAS = "available_areas";
	public static final String KEY_DATE_OUT_WORK = "travel";
	public static final String KEY_DATE_ROMANTIC = "romantic";

	public static final String KEY_SEX_RESIDENCE = "residence";
	public static final String KEY_SEX_SEXY = "sexy";
	public static final String KEY_SEX_ATTRACTION = "attraction";
	public static final String KEY_SEX_EXPERIENCE = "sex_experience";
	public static final String KEY_SEX_INTIMACY = "intimacy";
	public static final String KEY_SEX_TRY = "try";
	public static final String KEY_SEX_LOVE_RELATION = "sex_love_relation";
	public static final String KEY_SEX_INTIMACY_RELATION = "intimacy_relation";
	public static final String KEY_SEX_INTIMACY_ATTITUDE = "intimacy_attitude";
	public static final String KEY_SEX_ACCEPT_ACTIONS = "accept_actions";

	public static final String KEY_INTEREST_FUNNY = "interest_funny";
	public static final String KEY_INTEREST_SPORTS = "interest_sports";
	public static final String KEY_INTEREST_OUTDOORS = "interest_outdoors";

	/**
	 * Looked up inside friend_condition. Several of these share text with basic_info keys (income,
	 * education, marital_status, has_car), but they are never read from the same object.
	 */
	public static final String KEY_FRIEND_AREA = "area";
	public static final String KEY_FRIEND_AGE_FROM = "age_from";
	public static final String KEY_FRIEND_AGE_TO = "age_to";
	public static final String KEY_FRIEND_HEIGHT_FROM = "height_from";
	public static final String KEY_FRIEND_HEIGHT_TO = "height_to";
	public static final String KEY_FRIEND_INCOME = "income";
	public static final String KEY_FRIEND_EDUCATION = "education";
	public static final String KEY_FRIEND_MARITAL_STATUS = "marital_status";
	public static final String KEY_FRIEND_HAS_CAR = "has_car";
	public static final String KEY_FRIEND_HAS_PHOTO = "has_photo";

	/**
	 * Read unconditionally with getString, so a record without an id aborts parsing of the whole
	 * record.
	 */
	public String id;
	/**
	 * Null after the no-arg constructor. The JSON constructor leaves it null only when parsing
	 * fails before app_id has been read.
	 */
	public BasicInfo basicInfo;
	/**
	 * These four stay null when their nested object is absent or JSON null, so callers must check
	 * them before use.
	 */
	public DateInfo dateInfo;
	public SexInfo sexInfo;
	public InterestInfo interestInfo;
	public FriendConditionInfo friendCondition;
	public String appId;
	public boolean emailVerified;
	public boolean mobileVerified;
	public boolean qqVerified;
	/**
	 * vipType and vipExpiresTime keep the value 0 when their keys are missing.
	 */
	public int vipType;
	public long vipExpiresTime;
	public String email;
	public String mobile;
	public String qq;
	public long lastTime;
    public String openSinaId;
    public String openQQId;
    public String openRenRenId;
    /**
     * A missing lat or lng reads as 0.0, which can't be told apart from a real zero coordinate.
     */
    public double lat;
    public double lng;
    public String distance;
	/**
	 * Filled from the points key.
	 */
	public int coinCount;
	public int giftsCount;
	public int followersCount;
	
	/**
	 * A non-static inner class, so each instance keeps a reference to its enclosing User, and
	 * serializing a BasicInfo on its own also writes that User. It is filled either from
	 * basic_info by the JSON constructor or field by field by User's fallback branch.
	 */
	public class BasicInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		public boolean verified;
		public String name;
		public String avatar;
		public String gender;
		public String birthday;
		public String province;
		public String city;
		public String education;
		public String industry;
		public String job;
		public String income;
		public int height;
		public String bodyType;
		public String personality;
		public String temperament;
		public String sexAttitude;
		public String smoking;
		public String drinking;
		public String maritalStatus;
		public String travel;
		public String travelDestination;
		public boolean hasCar;
		public String declaration;
		public String wantGender;
		public String purpose;

		/**
		 * Leaves every field at its default (null, 0 or false). User fills some of them itself, in
		 * the fallback branch and in the catch block.
		 */
		public BasicInfo() {

		}

		/**
		 * Copies each key only if it is present, in the listed order. All reads share one try, so
		 * the first value that can't be converted stops the rest. For example, with height "tall",
		 * getInt throws, so bodyType, personality and every later field stay null while name
		 * through income are kept.
		 */
		public BasicInfo(JSONObject json) {
			try {
				if (json.has(KEY_NAME))
					name = json.getString(KEY_NAME);
				if (json.has(KEY_AVATAR))
					avatar = json.getString(KEY_AVATAR);
				if (json.has(KEY_GENDER))
					gender = json.getString(KEY_GENDER);
				if (json.has(KEY_BIRTHDAY))
					birthday = json.getString(KEY_BIRTHDAY);
				if (json.has(KEY_PROVINCE))
					province = json.getString(KEY_PROVINCE);
				if (json.has(KEY_CITY))
					city = json.getString(KEY_CITY);
				if (json.has(KEY_EDUCATION))
					education = json.getString(KEY_EDUCATION);
				if (json.has(KEY_INDUSTRY))
					industry = json.getString(KEY_INDUSTRY);
				if (json.has(KEY_JOB))
					job = json.getString(KEY_JOB);
				if (json.has(KEY_INCOME))
					income = json.getString(KEY_INCOME);
				if (json.has(KEY_HEIGHT))
					height = json.getInt(KEY_HEIGHT);
				if (json.has(KEY_BODY_TYPE))
					bodyType = json.getString(KEY_BODY_TYPE);
				if (json.has(KEY_PERSONALITY))
					personality = json.getString(KEY_PERSONALITY);
				if (json.has(KEY_TEMPERAMENT))
					temperament = json.getString(KEY_TEMPERAMENT);
				if (json.has(KEY_SEX_ATTITUDE))
					sexAttitude = json.getString(KEY_SEX_ATTITUDE);
				if (json.has(KEY_SMOKING))
					smoking = json.getString(KEY_SMOKING);
				if (json.has(KEY_DRINKING))
					drinking = json.getString(KEY_DRINKING);
				if (json.has(KEY_MARITAL_STATUS))
					maritalStatus = json.getString(KEY_MARITAL_STATUS);
				if (json.has(KEY_TRAVEL))
					travel = json.getString(KEY_TRAVEL);
				if (json.has(KEY_TRAVEL_DEST))
					travelDestination = json.getString(KEY_TRAVEL_DEST);
				if (json.has(KEY_HAS_CAR))
					hasCar = json.getBoolean(KEY_HAS_CAR);
				if (json.has(KEY_DECLARATION))
					declaration = json.getString(KEY_DECLARATION);
				if (json.has(KEY_WANT_GENDER))
					wantGender = json.getString(KEY_WANT_GENDER);
				if (json.has(KEY_PURPOSE))
					purpose = json.getString(KEY_PURPOSE);

			} catch (JSONException e) {
				// The error is only printed, and the partly filled object still goes back to User.
				e.printStackTrace();
			}
		}

	}

	/**
	 * Uses the same copy-if-present pattern as BasicInfo, over date_info. User builds it only when
	 * that object is present and not JSON null.
	 */
	public class DateInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		public String activity;
		public String action;
		public String payBills;
		public String availableTimes;
		public String availableAreas;
		public String travel;
		public String romantic;

		public DateInfo(JSONObject json) {
			try {
				if (json.has(KEY_DATE_ACTIVITY))
					activity = json.getString(KEY_DATE_ACTIVITY);
				if (json.has(KEY_DATE_ACTION))
					action = json.getString(KEY_DATE_ACTION);
				if (json.has(KEY_DATE_WHO_PAY_BILLS))
					payBills = json.getString(KEY_DATE_WHO_PAY_BILLS);
				if (json.has(KEY_DATE_AVAILABLE_TIMES))
					availableTimes = json.getString(KEY_DATE_AVAILABLE_TIMES);
				if (json.has(KEY_DATE_AVAILABLE_AREAS))
					availableAreas = json.getString(KEY_DATE_AVAILABLE_AREAS);
				if (json.has(KEY_DATE_OUT_WORK))
					travel = json.getString(KEY_DATE_OUT_WORK);
				if (json.has(KEY_DATE_ROMANTIC))
					romantic = json.getString(KEY_DATE_ROMANTIC);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Reads sex_info the same way, so one value that can't be converted leaves all later fields
	 * null.
	 */
	public class SexInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public String residence;
		public String sexy;
		public String attraction;
		public String sexExperience;
		public String intimacy;
		public String sexTry;
		public String sexLoveRelation;
		public String intimacyRelation;
		public String intimacyAttitude;
		public String acceptActions;

		public SexInfo(JSONObject json) {
			try {
				if (json.has(KEY_SEX_RESIDENCE))
					residence = json.getString(KEY_SEX_RESIDENCE);
				if (json.has(KEY_SEX_SEXY))
					sexy = json.getString(KEY_SEX_SEXY);
				if (json.has(KEY_SEX_ATTRACTION))
					attraction = json.getString(KEY_SEX_ATTRACTION);
				if (json.has(KEY_SEX_EXPERIENCE))
					sexExperience = json.getString(KEY_SEX_EXPERIENCE);
				if (json.has(KEY_SEX_INTIMACY))
					intimacy = json.getString(KEY_SEX_INTIMACY);
				if (json.has(KEY_SEX_TRY))
					sexTry = json.getString(KEY_SEX_TRY);
				if (json.has(KEY_SEX_LOVE_RELATION))
					sexLoveRelation = json.getString(KEY_SEX_LOVE_RELATION);
				if (json.has(KEY_SEX_INTIMACY_RELATION))
					intimacyRelation = json.getString(KEY_SEX_INTIMACY_RELATION);
				if (json.has(KEY_SEX_INTIMACY_ATTITUDE))
					intimacyAttitude = json.getString(KEY_SEX_INTIMACY_ATTITUDE);
				if (json.has(KEY_SEX_ACCEPT_ACTIONS))
					acceptActions = json.getString(KEY_SEX_ACCEPT_ACTIONS);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Reads the three interest_info strings; a missing key leaves its field null.
	 */
	public class InterestInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		public String funny;
		public String sports;
		public String outdoors;

		public InterestInfo(JSONObject json) {
			try {
				if (json.has(KEY_INTEREST_FUNNY))
					funny = json.getString(KEY_INTEREST_FUNNY);
				if (json.has(KEY_INTEREST_SPORTS))
					sports = json.getString(KEY_INTEREST_SPORTS);
				if (json.has(KEY_INTEREST_OUTDOORS))
					outdoors = json.getString(KEY_INTEREST_OUTDOORS);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public class FriendConditionInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		public String area;
		public int ageFrom;
		public int ageTo;
		public int heightFrom;
		public int heightTo;
		public String income;
		public String education;
		public String maritalStatus;
		public boolean hasCar;
		public boolean hasPhoto;

		/**
		 * Each bound is read as a separate int, with no check that the from value is at most the
		 * to value. A missing bound stays 0, so JSON holding only age_from 20 gives ageFrom 20 and
		 * ageTo 0.
		 */
		public FriendConditionInfo(JSONObject json) {
			try {
				if (json.has(KEY_FRIEND_AREA))
					area = json.getString(KEY_FRIEND_AREA);
				if (json.has(KEY_FRIEND_AGE_FROM))
					ageFrom = json.getInt(KEY_FRIEND_AGE_FROM);
				if (json.has(KEY_FRIEND_AGE_TO))
					ageTo = json.getInt(KEY_FRIEND_AGE_TO);
				if (json.has(KEY_FRIEND_HEIGHT_FROM))
					heightFrom = json.getInt(KEY_FRIEND_HEIGHT_FROM);
				if (json.has(KEY_FRIEND_HEIGHT_TO))
					heightTo = json.getInt(KEY_FRIEND_HEIGHT_TO);
				if (json.has(KEY_FRIEND_INCOME))
					income = json.getString(KEY_FRIEND_INCOME);
				if (json.has(KEY_FRIEND_EDUCATION))
					education = json.getString(KEY_FRIEND_EDUCATION);
				if (json.has(KEY_FRIEND_MARITAL_STATUS))
					maritalStatus = json.getString(KEY_FRIEND_MARITAL_STATUS);
				if (json.has(KEY_FRIEND_HAS_CAR))
					hasCar = json.getBoolean(KEY_FRIEND_HAS_CAR);
				if (json.has(KEY_FRIEND_HAS_PHOTO))
					hasPhoto = json.getBoolean(KEY_FRIEND_HAS_PHOTO);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}


    /**
     * Leaves basicInfo null, so the name, avatar and similar getters need it assigned before they
     * are called.
     */
    public User() {

    }

	/**
	 * Reads the scalar fields first, then basic_info, then the other nested objects, all under one
	 * try, so a failure at any point skips everything after it.
	 */
	public User(JSONObject json) {
		try {
			// id and app_id are mandatory. getString throws when either is missing, control jumps
			// to the catch, and because appId is still null, basicInfo stays null.
			id = json.getString(KEY_ID);
			appId = json.getString(KEY_APP_ID);
			if (json.has(KEY_VERIFIED_EMAIL))
				emailVerified = json.getBoolean(KEY_VERIFIED_EMAIL);
			if (json.has(KEY_VERIFIED_MOBILE))
				mobileVerified = json.getBoolean(KEY_VERIFIED_MOBILE);
			if (json.has(KEY_VERIFIED_QQ))
				qqVerified = json.getBoolean(KEY_VERIFIED_QQ);
			// Example: a vip_type sent as a non-numeric string makes getInt throw here. The email,
			// open ids, location and every nested object are then skipped, and the catch gives the
			// record an empty BasicInfo because appId was already read.
			if (json.has(KEY_VIP_TYPE))
				vipType = json.getInt(KEY_VIP_TYPE);
			if (json.has(KEY_VIP_EXPIRES_TIME))
				vipExpiresTime = json.getLong(KEY_VIP_EXPIRES_TIME);
			if (json.has(KEY_EMAIL))
				email = json.getString(KEY_EMAIL);
			if (json.has(KEY_QQ))
				qq = json.getString(KEY_QQ);
			if (json.has(KEY_MOBILE))
				mobile = json.getString(KEY_MOBILE);
            if (json.has(KEY_OPEN_ID_SINA))
                openSinaId = json.getString(KEY_OPEN_ID_SINA);
            if (json.has(KEY_OPEN_ID_QQ))
                openQQId = json.getString(KEY_OPEN_ID_QQ);
            if (json.has(KEY_OPEN_ID_RENREN))
                openRenRenId = json.getString(KEY_OPEN_ID_RENREN);
            if (json.has(KEY_LOCATION_LAT))
                lat = json.getDouble(KEY_LOCATION_LAT);
            if (json.has(KEY_LOCATION_LNG))
                lng = json.getDouble(KEY_LOCATION_LNG);
            if (json.has(KEY_DISTANCE))
                distance = FormatUtil.filterNullStr(json.getString(KEY_DISTANCE));
			if (json.has(KEY_LAST_TIME))
				lastTime = json.getLong(KEY_LAST_TIME);
			if(json.has(KEY_COIN_COUNT)) 
				coinCount = json.getInt(KEY_COIN_COUNT);
			
			// isNull is true both for a missing key and for an explicit JSON null, so either case
			// takes the fallback. A present value that is not an object makes getJSONObject throw
			// instead.
			if (!json.isNull(KEY_OBJECT_BASIC_INFO)) {
				basicInfo = new BasicInfo(json.getJSONObject(KEY_OBJECT_BASIC_INFO));
			} else {
				// no nested object: the basic fields sit at the top level
				basicInfo = new BasicInfo();

				if (json.has(KEY_NAME))
					basicInfo.name = json.getString(KEY_NAME);
				if (json.has(KEY_AVATAR))
					basicInfo.avatar = json.getString(KEY_AVATAR);
				if (json.has(KEY_GENDER))
					basicInfo.gender = json.getString(KEY_GENDER);
				if (json.has(KEY_BIRTHDAY))
					basicInfo.birthday = json.getString(KEY_BIRTHDAY);
				if (json.has(KEY_PROVINCE))
					basicInfo.province = json.getString(KEY_PROVINCE);
				if (json.has(KEY_CITY))
					basicInfo.city = json.getString(KEY_CITY);
				if (json.has(KEY_PURPOSE))
					basicInfo.purpose = json.getString(KEY_PURPOSE);

			}
			
			if (!json.isNull(KEY_OBJECT_DATE_INFO)) {
				dateInfo = new DateInfo(json.getJSONObject(KEY_OBJECT_DATE_INFO));
			}
			if (!json.isNull(KEY_OBJECT_SEX_INFO)) {
				sexInfo = new SexInfo(json.getJSONObject(KEY_OBJECT_SEX_INFO));
			}
			if (!json.isNull(KEY_OBJECT_INTEREST_INFO)) {
				interestInfo = new InterestInfo(
						json.getJSONObject(KEY_OBJECT_INTEREST_INFO));
			}
			if (!json.isNull(KEY_OBJECT_FRIEND_INFO)) {
				friendCondition = new FriendConditionInfo(json.getJSONObject(KEY_OBJECT_FRIEND_INFO));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.log(TAG, e.toString());
			// When app_id was read but basicInfo was not yet built, an empty one is supplied so
			// that getName and the other basic getters have an object to read.
			if (appId != null && basicInfo == null)
				basicInfo = new BasicInfo();
		}
	}

	/**
	 * Returns an empty list when resp has no users array or it is JSON null. Each element becomes
	 * a User, and because User catches its own parse errors, a record with bad fields is still
	 * added. Only an element that is not an object throws here, which ends the loop: for three
	 * elements whose second is a string, the list holds only the first user.
	 */
	public static ArrayList<User> constructUsers(JSONObject resp) {

		ArrayList<User> users = new ArrayList<User>();
		try {
			JSONArray list = null;
			if (!resp.isNull(User.KEY_OBJECT_USER))
				list = resp.getJSONArray(User.KEY_OBJECT_USER);

			if (list != null) {
				int count = list.length();
				for (int i = 0; i < count; i++) {
					users.add(new User(list.getJSONObject(i)));
				}

			}
		} catch (JSONException e) {
			// Logged and not rethrown, so the users parsed before the failure are returned.
			LogUtil.log(TAG, e.toString());
		}

		return users;

	}

	public String getId() {
		return id;
	}
	
	/**
	 * Returns the same id as getId.
	 */
	public String getAccountId() {
        return id;
    }

	/**
	 * Requires basicInfo to be non-null, which holds for a User built from JSON that contained
	 * app_id, or one whose basicInfo was assigned. The same applies to the basic getters below.
	 */
	public String getName() {
		return basicInfo.name;
	}

	public String getAvatar() {
		return basicInfo.avatar;
	}

	public String getGender() {
		return basicInfo.gender;
	}

	public String getBirthday() {
		return basicInfo.birthday;
	}

	public String getProvince() {
		return basicInfo.province;
	}

	public String getCity() {
		return basicInfo.city;
	}

	public String getPurpose() {
		return basicInfo.purpose;
	}

    /**
     * Returns the declaration field, which is filled only when basic_info is a nested object,
     * because the top-level fallback does not read it.
     */
    public String getIntroduction() {
        return basicInfo.declaration;
    }

    /**
     * An account counts as bound when its stored open id is not empty by FormatUtil.isEmpty; the
     * QQ and RenRen checks below follow the same rule.
     */
    public boolean isBindSina() {
        return !FormatUtil.isEmpty(openSinaId);
    }

    public boolean isBindQQ() {
        return !FormatUtil.isEmpty(openQQId);
    }

    public boolean isBindRenRen() {
        return !FormatUtil.isEmpty(openRenRenId);
    }
    
    public int getCoinCount() {
    	return coinCount;
    }
    
    public int getGiftsCount() {
    	return giftsCount;
    }
    
    public int getFollowersCount() {
    	return followersCount;
    }

	/**
	 * Produces text such as [id=7; app_id=3; distance=null; sina_weibo_uid=null;
	 * tencent_open_id=null; renren_uid=null; basic_info={...}]. BasicInfo has no toString of its
	 * own, so the braces hold the default class-and-hash text, or null when basicInfo is unset.
	 */
	@Override
	public String toString() {
		String equalChar = "=";
		String splitChar = "; ";
		StringBuffer buf = new StringBuffer("[");
		buf.append(KEY_ID).append(equalChar).append(id).append(splitChar);
		buf.append(KEY_APP_ID).append(equalChar).append(appId)
				.append(splitChar);
		buf.append(KEY_DISTANCE).append(equalChar).append(distance).append(splitChar);
		buf.append(KEY_OPEN_ID_SINA).append(equalChar).append(openSinaId).append(splitChar);
		buf.append(KEY_OPEN_ID_QQ).append(equalChar).append(openQQId).append(splitChar);
		buf.append(KEY_OPEN_ID_RENREN).append(equalChar).append(openRenRenId).append(splitChar);
		buf.append(KEY_OBJECT_BASIC_INFO).append(equalChar).append("{").append(basicInfo).append("}]");
		
		return buf.toString();
	}
}
