/*
 * Gathers the app's shared constants in one holder that cannot be instantiated. It holds activity
 * result codes, social platform type codes, preference keys, coin type and subtype codes, a
 * request code and notification type codes. Nested classes hold broadcast action names, intent
 * extra keys and event ids. Nothing here holds state or runs logic: callers only compare or pass
 * these values. Changing a value therefore changes what both sender and receiver must agree on,
 * including any data already saved under a preference key.
 */
package com.zalverel.app;

import android.app.Activity;

public class Globals {
    
	/**
	 * Mirrors the platform's Activity.RESULT_OK (-1), so callers can take every result code from
	 * this one class together with RESULT_CODE_UPDATE.
	 */
	public static final int RESULT_CODE_OK = Activity.RESULT_OK;
	/**
	 * Mirrors Activity.RESULT_CANCELED (0), which an activity returns when it finishes without
	 * setting a result.
	 */
	public static final int RESULT_CODE_CANCELED = Activity.RESULT_CANCELED;
	/**
	 * Set to 1, which is the platform's RESULT_FIRST_USER, so in onActivityResult it cannot be
	 * mistaken for RESULT_OK (-1) or RESULT_CANCELED (0).
	 */
	public static final int RESULT_CODE_UPDATE = 1;
	
    /**
     * User platform type
     */
    public static final int SNS_TYPE_FANSBOOK = 0; // current application
    /**
     * Platform codes run from 0 to 3, with 0 for the app's own accounts; each value is distinct,
     * so a switch on a stored type picks exactly one branch.
     */
    public static final int SNS_TYPE_SINA = 1;
    public static final int SNS_TYPE_QQ = 2;
    public static final int SNS_TYPE_RENREN = 3;  
    
    /** 
     * local preferences key
     */
    public static final String SINA_WEIBO_LAST_REFRESH_TIME = "sina_weibo_last_refresh_time";
    /**
     * These strings name saved preference entries; renaming one leaves values stored under the old
     * name unreachable.
     */
    public static final String VIP_PHOTO_CHANNEL_SINCE_ID = "VIP_PHOTO_CHANNEL_SINCE_ID";
    public static final String VIP_PHOTO_CHANNEL_NEW = "VIP_PHOTO_CHANNEL_NEW";
    
    /**
     * Coin acquisition types run from 1 to 4 with no gaps.
     */
    public static final int GOLD_COIN_GET_TYPE_VIP = 1;
    public static final int GOLD_COIN_GET_TYPE_INFO = 2;
    public static final int GOLD_COIN_GET_TYPE_ADWALL = 3;
    public static final int GOLD_COIN_GET_TYPE_PAY = 4;
    
	/**
	 * Subtype numbers run from 1 to 8 across all types rather than restarting per type, so a
	 * subtype alone tells which type it falls under; for example, 6 is a pay subtype under type 4.
	 * Types and subtypes share numbers (2 is both GOLD_COIN_GET_TYPE_INFO and
	 * GOLD_COIN_GET_SUB_TYPE_VIP_2), so a value from one set must never be passed where the other
	 * is expected.
	 */
	public static final int GOLD_COIN_GET_SUB_TYPE_VIP_1 = 1;
	public static final int GOLD_COIN_GET_SUB_TYPE_VIP_2 = 2;
	public static final int GOLD_COIN_GET_SUB_TYPE_INFO = 3;
	public static final int GOLD_COIN_GET_SUB_TYPE_PAY_5 = 4;
	public static final int GOLD_COIN_GET_SUB_TYPE_PAY_10 = 5;
	public static final int GOLD_COIN_GET_SUB_TYPE_PAY_20 = 6;
	public static final int GOLD_COIN_GET_SUB_TYPE_PAY_50 = 7;
	public static final int GOLD_COIN_GET_SUB_TYPE_PAY_100 = 8;

    /**
     * PagerView fragment request code
     */
    public static final int REQUEST_CODE_PHOTO_VIEWPAGER = 200;
    /**
     * Unlike the keys in Extra, this key carries a package-style prefix; the code that puts it and
     * the code that reads it must both use this constant.
     */
    public static final String EXTRA_CHANNEL_TITLE  = "com.thefansbook.intent.extra.CHANNEL_TITLE";

	/**
	 * Notification types run from 1 to 6 with no gaps, and each value is distinct.
	 */
	public static final int NOTIFICATION_TYPE_SYSTEM = 1;

	public static final int NOTIFICATION_TYPE_APP = 2;

	public static final int NOTIFICATION_TYPE_POINTS = 3;

	public static final int NOTIFICATION_TYPE_FANS = 4;

	public static final int NOTIFICATION_TYPE_STATUS = 5;

	public static final int NOTIFICATION_TYPE_PHOTO = 6;
	
	/**
	 * Private so the class is only used through its static constants.
	 */
	private Globals(){
	}
	
	/**
	 * Action's name
	 *
	 */
	public static final class Action {
		/**
		 * Each action string equals its constant's name, so a logged action maps straight back to
		 * the constant that produced it.
		 */
		public static final String LOGIN = "LOGIN";
		public static final String UPDATE_COVER = "UPDATE_COVER";
		public static final String OFFLINE_UPDATE_COVER = "OFFLINE_UPDATE_COVER";
		public static final String PHOTO_VIEW_SCROLL = "PHOTO_VIEW_SCROLL";
		public static final String PHOTO_FAV = "PHOTO_FAV";
		public static final String PHOTO_VIEW_SET_DATA = "PHOTO_VIEW_SET_DATA";
		public static final String USER_PHOTO_VIEW_SCROLL = "USER_PHOTO_VIEW_SCROLL";
		public static final String USER_PHOTO_VIEW_SET_DATA = "USER_PHOTO_VIEW_SET_DATA";
		public static final String MESSAGE_READ = "MESSAGE_READ";
		
	}
	
	/**
	 * Extra data key
	 *
	 */
	public static final class Extra {
		/**
		 * Each extra key is a plain string equal to its constant's name; the put and the get must
		 * use the same key exactly, or the reader gets nothing back.
		 */
		public static final String CHANNEL_ID = "CHANNEL_ID";
		public static final String CATEGORY_ID = "CATEGORY_ID";
		public static final String CHANNEL_NAME = "CHANNEL_NAME";
		public static final String CHANNEL_PAGE = "CHANNEL_PAGE";
		public static final String CHANNEL_POSITION = "CHANNEL_POSITION";
		public static final String CHANNEL_UPDATE_TYPE = "CHANNEL_UPDATE_TYPE";
		public static final String CHANNEL_INDEX = "CHANNEL_INDEX";
		public static final String CHANNEL_NEW_COUNT = "CHANNEL_NEW_COUNT";
		public static final String CHANNEL_COVER = "CHANNEL_COVER";
		public static final String APP_PHOTOS = "APP_PHOTOS";
		public static final String USER_PHOTOS = "USER_PHOTOS";
		public static final String APP_PHOTOS_COLLECTION = "APP_PHOTOS_COLLECTION";
		public static final String APP_PHOTOS_COLLECTION_COVER = "APP_PHOTOS_COLLECTION_COVER";
		public static final String CURRENT_PHOTO_POSITION = "CURRENT_PHOTO_POSITION";
		public static final String CURRENT_PHOTO_PAGE = "CURRENT_PHOTO_PAGE";
		public static final String COLLECTION_ID = "COLLECTION_ID";
		public static final String COLLECTION_NAME = "COLLECTION_NAME";
		public static final String SOURCE_URL = "SOURCE_URL";
		public static final String REG = "REG";
		public static final String FAV_TYPE = "FAV_TYPE";
		public static final String FROM = "FROM";
		/**
		 * Unlike every other entry in this class, these two are lowercase and do not equal their
		 * constant names.
		 */
		public static final String FROM_EDIT = "edit";
		public static final String FROM_LOGIN = "login";
		public static final String PREVIEW_TYPE = "PREVIEW_TYPE";
        public static final String BUZZ = "BUZZ";
        public static final String USER = "USER";
        public static final String USER_ID = "USER_ID";
        public static final String USER_NAME = "USER_NAME";
        public static final String USER_AVATAR = "USER_AVATAR";
        public static final String PHOTO_ID = "PHOTO_ID";
        public static final String PHOTO_URL = "PHOTO_URL";
        public static final String PHOTO_FORM = "PHOTO_FORM";
        public static final String PHOTO_COMMENT = "PHOTO_COMMENT";
        public static final String PHOTO_FAVORITE = "PHOTO_FAVORITE";
        public static final String PHOTO_FAVORITE_POSITION = "PHOTO_FAVORITE_POSITION";
        public static final String PHOTO_FAVORITE_DESTROY = "PHOTO_FAVORITE_DESTROY";
        public static final String COMMENT_TYPE = "COMMENT_TYPE";
        public static final String SUBSCRIBE_CHANNEL = "SUBSCRIBE_CHANNEL";
        public static final String SUBSCRIBE_SEX = "SUBSCRIBE_SEX";
        public static final String GUIDE_FRIST = "GUIDE_FRIST";
        public static final String GUIDE_PHOTO = "GUIDE_PHOTO";
        public static final String GUIDE_GALLERY = "GUIDE_GALLERY";
        public static final String IS_PHOTO_COMMENT = "IS_PHOTO_COMMENT";
        public static final String GUIDE_SUBSCRIBE = "GUIDE_SUBSCRIBE";
        public static final String PHOTO_COMMENT_TYPE = "PHOTO_COMMENT_TYPE";
        public static final String PUSH_MSG = "PUSH_MSG";
        public static final String APP_UPDATE = "APP_UPDATE";
        public static final String UUID = "UUID";
        public static final String PHOTOS_NULL = "PHOTOS_NULL";
        public static final String DOWNLOAD_CHANNEL = "DOWNLOAD_CHANNEL";
        public static final String DOWNLOAD_CURRENT = "DOWNLOAD_CURRENT";
        public static final String DOWNLOAD_CANCEL_FLAG = "DOWNLOAD_CANCEL_FLAG";
        public static final String DOWNLOAD_COUNT = "DOWNLOAD_COUNT";
        public static final String MESSAGE_READ_COUNT = "MESSAGE_READ_COUNT";
        public static final String CHANNEL_OFFLINE = "CHANNEL_OFFLINE";
        public static final String IS_LAST = "IS_LAST";
        public static final String IS_REFRESH = "IS_REFRESH";
        public static final String QQOAUTH_TYPE = "QQOAUTH_TYPE";
        public static final String GALLERY_SELECT_CURRENT_POSITION = "GALLERY_SELECT_CURRENT_POSITION";
	}
	
	
	/**
	 * Event's id
	 *
	 */
	public static final class MyEvent {

		/**
		 * Event ids are decimal strings starting at 1000, and they mostly rise by one in
		 * declaration order.
		 */
		public final static String TITLEBAR_MENU = "1000"; // 左边按钮
		public final static String TITLEBAR_ADD = "1001"; // 右边按钮

		public final static String PHOTO_SHARE = "1002";
		public final static String PHOTO_COLLECTION = "1003";

		public final static String FANS = "1004";

		public final static String GALLERY_REFRESH = "1005";

		public final static String GALLERY_DOWNLOAD = "1006";

		public final static String GALLERY_ADD = "1007";

		public final static String WATERFALL_REFRESH = "1008";

		public final static String WATERFALL_FAV = "1009";

		public final static String WATERFALL_SHARE = "1010";

		public final static String WATERFALL_PHOTO_SOURCE = "1011";

		public final static String WATERFALL_PHOTO_AVATAR = "1012";
		public final static String WATERFALL_PHOTO_MORE = "1013";

		public final static String WATERFALL_PHOTO_SHARE = "1014";

		public final static String WATERFALL_PHOTO_COMMENT = "1015";

		public final static String WATERFALL_PHOTO_FAV = "1016";

		public final static String COMPANY_FOUCS = "1017";

		public final static String COMPANY_SEND_MSG = "1018";

		public final static String COMPANY_SEND_GIFT = "1019";

		public final static String COMPANY_TAB_FANS_COUNT = "1020";

		public final static String COMPANY_TAB_GIFS_COUNT = "1021";

		public final static String COMPANY_TAB_INFO = "1022";

		public final static String TITLEBAR_REPORT = "1023";

		public final static String SIDEBAR_NOTIFICATION = "1024";

		public final static String SIDEBAR_CHAT = "1025";

		public final static String SIDEBAR_PUBLISH = "1026";

		public final static String SIDEBAR_AVATAR = "1027";

		public final static String SIDEBAR_LOGIN_REG = "1028";

		public final static String SIDEBAR_GALLERY = "1029";

		public final static String SIDEBAR_FAV = "1030";

		public final static String SIDEBAR_COLLECTION = "1031";

		public final static String SIDEBAR_ZONE = "1032";

		public final static String SIDEBAR_GOLDEN = "1033";

		public final static String SIDEBAR_SETTING = "1034";

		public final static String SIDEBAR_MARKET = "1035";

		public final static String SIDEBAR_RECOMMEND = "1036";

		public final static String MYSPACE_PUBLISH = "1037";

		public final static String MYSPACE_EDIT = "1038";

		public final static String MYSPACE_FANS = "1039";

		public final static String MYSPACE_FOUCS = "1040";

		public final static String MYSPACE_GIFTS = "1041";

		public final static String GOLDEN_SHARE = "1042";

		public final static String GOLDEN_500 = "1043";

		public final static String GOLDEN_1300 = "1044";

		public final static String GOLDEN_3000 = "1045";

		public final static String GOLDEN_8000 = "1046";

		/**
		 * The numbering jumps from 1046 to 1049 here, so 1047 and 1048 are not assigned in this
		 * class.
		 */
		public final static String SETTING_PASSWORD = "1049";

		public final static String SETTING_BLACKLIST = "1050";

		public final static String SETTING_PUSH_MSG = "1051";

		public final static String SETTING_CLEAR_CACHE = "1052";

		public final static String SETTING_FEEDBACK = "1053";

		public final static String SETTING_ABOUT = "1054";

		public final static String SETTING_QUIT = "1055";

		public final static String TITLEBAR_SELECT = "1056";

		public final static String FANS_TAB_FOUCS = "1057";

		public final static String FANS_TAB_ALL = "1058";

		public final static String FANS_TAB_RECOMMEND = "1059";

		public final static String USER_PHOTO_MORE = "1060";

		public final static String USER_PHOTO_SHARE = "1061";

		public final static String USER_PHOTO_COMMENT = "1062";

		public final static String USER_PHOTO_FAV = "1063";

		public final static String CHAT_SEND_GIFT = "1064";

		public final static String CHAT_MESSAGE = "1065";

		public final static String CHAT_MESSAGE_DEL = "1066";

		public final static String CHAT_MESSAGE_SMILE = "1067";

		public final static String LOGIN_SINA = "1068";

		public final static String LOGIN_QQ = "1069";

		public final static String LOGIN_RENREN = "1070";

		/**
		 * Ids 1068 to 1071 cover four login choices, the same count as the four SNS_TYPE codes but
		 * not the same values, so one set cannot be used in place of the other.
		 */
		public final static String LOGIN_CURRENT = "1071";

		/**
		 * This id, 1074, is higher than the next constant's 1073, and 1072 is not assigned, so the
		 * share ids do not follow declaration order and code must not derive one from another.
		 */
		public final static String SHARE_TO_SINA = "1074";

		public final static String SHARE_TO_QQ = "1073";

		public final static String SHARE_TO_WX = "1075";

		public final static String SHARE_TO_WXPYQ = "1076";

		public final static String SHARE_TO_TENGXUN = "1077";

		/**
		 * The last ids, 1078 to 1080, close the range; a new event id must avoid every value
		 * already used, including those out of order above.
		 */
		public static final String PHOTO_PREVIEW = "1078";

		public static final String PHOTO_PREVIEW_LOCK = "1079";

		public static final String PHOTO_DOWNLOAD = "1080";

	}

}
