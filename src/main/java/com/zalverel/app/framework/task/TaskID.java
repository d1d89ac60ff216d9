/*
 * Integer task identifiers, stored in a BaseTask through setTaskId so that code holding a finished
 * task can tell from getTaskId which request it was. The values run from 0 to 111 with no gaps or
 * repeats, so each name has its own number. A new id that keeps this pattern would take 112.
 */
package com.zalverel.app.framework.task;

public class TaskID {
	/**
	 * A BaseTask built with the no-argument constructor keeps the default id 0, so it reports this
	 * id until setTaskId is called.
	 */
	public static final int OAUTH2_SINA_WEIBO_SIGNIN_TASK = 0;
	public static final int SINA_USERS_SHOW_TASK = 1;
	public static final int OAUTH2_QQ_SIGNIN_TASK = 2;
	public static final int QQ_USERS_SHOW_TASK = 3;
	public static final int QQ_STATUSES_UPDATE_TASK = 4;
	public static final int QQ_STATUSES_UPLOAD_TASK = 5;
	public static final int OAUTH2_RENREN_SIGNIN_TASK = 6;
	public static final int RENREN_USERS_SHOW_TASK = 7;
	public static final int RENREN_STATUSES_UPDATE_TASK = 8;
	public static final int RENREN_STATUSES_UPLOAD_TASK = 9;
	public static final int OAUTH2_ACCESS_TOKEN_TASK = 10;
	public static final int USERS_UPDATE_TASK = 11;
	public static final int USERS_UPDATE_AVATAR_TASK = 12;
	/**
	 * Ids are not grouped by name prefix. ACCOUNT_ names sit at 13, 40 to 46, 105 and 106, so a
	 * range check on the number cannot stand in for a check on the prefix.
	 */
	public static final int ACCOUNT_UPDATE_PASSWORD_TASK = 13;
	public static final int PHOTOS_UPLOAD_TASK = 14;
	public static final int SINA_STATUSES_UPLOAD_TASK = 15;
	public static final int OAUTH2_SIGN_UP_TASK = 16;
	public static final int NOTIFICATIONS_UNREAD_TASK = 17;
	public static final int NOTIFICATIONS_DESTROY_TASK = 18;
	public static final int USERS_UPDATE_LOCATION_TASK = 19;
	public static final int SINA_STATUSES_USER_TIMELINE_TASK = 20;
	public static final int SINA_STATUSES_REPOST_TASK = 21;
	public static final int SINA_COMMENTS_SHOW_TASK = 22;
	public static final int SINA_COMMENTS_CREATE_TASK = 23;
	public static final int SINA_COMMENTS_DESTROY_TASK = 24;
	public static final int SINA_COMMENTS_REPLY_TASK = 25;
	public static final int SINA_STATUSES_COUNT_TASK = 26;
	public static final int SEARCH_USERS_TASK = 27;
	public static final int FRIENDSHIPS_FOLLOWINGS_TASK = 28;
	public static final int SUGGESTIONS_USERS_TASK = 29;
	public static final int RANKINGS_FOLLOWERS_TASK = 30;
	public static final int RANKINGS_GIFTS_TASK = 31;
	public static final int RANKINGS_POINTS_TASK = 32;
	public static final int RANKINGS_GENEROSITIES_TASK = 33;
	public static final int STATUSES_NEARBY_TIMELINE_TASK = 34;
	public static final int STATUSES_FOLLOWINGS_TIMELINE_TASK = 35;
	public static final int COUNTS_POINTS_TASK = 36;
	public static final int WEIBO_VERIFY_SHARE_TASK = 37;
	public static final int APP_WALLS_TASK = 38;
	public static final int UPDATE_USER_POINTS_TASK = 39;
	public static final int ACCOUNT_DEPOSIT_TASK = 40;
	public static final int ACCOUNT_WEB_DEPOSIT_TASK = 41;
	public static final int ACCOUNT_DEPOSIT_SUCCESS_TASK = 42;
	public static final int ACCOUNT_BUY_VIP_TASK = 43;
	public static final int ACCOUNT_WEB_BUY_VIP_TASK = 44;
	public static final int ACCOUNT_BUY_VIP_SUCCESS_TASK = 45;
	public static final int ACCOUNT_GET_VIP_TASK = 46;
	/**
	 * USERS_SHOW_TASK (47) is a different id from the prefixed user-show ids at 1, 3 and 7, so
	 * matching on it alone does not catch those.
	 */
	public static final int USERS_SHOW_TASK = 47;
	public static final int USERS_INFO_STATUS_TASK = 48;
	public static final int PHOTOS_TASK = 49;
	public static final int FEEDBACKS_CREATE_TASK = 50;
	public static final int STATUSES_USER_TIMELINE_TASK = 51;
	public static final int GIFTS_USER_GIFTS_TASK = 52;
	public static final int GIFTS_CATEGORIES_TASK = 53;
	public static final int GIFTS_TASK = 54;
	public static final int GIFTS_SEND_TASK = 55;
	public static final int WEIBO_SHARE_TASK = 56;
	public static final int SINA_STATUSES_UPDATE_TASK = 57;
	public static final int MESSAGES_SEND_WINK_TASK = 58;
	public static final int STATUSES_UPDATE_TASK = 59;
	public static final int STATUSES_UPLOAD_TASK = 60;
	public static final int MESSAGES_UNREAD_TASK = 61;
	public static final int MESSAGES_DESTROY_TASK = 62;
	public static final int MESSAGES_SEND_TEXT_TASK = 63;
	public static final int FRIENDSHIPS_CREATE_TASK = 64;
	public static final int FRIENDSHIPS_SHOW_TASK = 65;
	public static final int FRIENDSHIPS_DESTROY_TASK = 66;
	public static final int APP_PHOTOS_TASK = 67;
	public static final int APP_PHOTOS_SHOW_TASK = 68;
	/**
	 * COMMENTS_ ids are also split, at 69, 70, 82 and 83.
	 */
	public static final int COMMENTS_TASK = 69;
	public static final int COMMENTS_CREATE_TASK = 70;
	public static final int STATUSES_REPOST_TASK = 71;
	public static final int PHOTOS_SHOW_TASK = 72;
	public static final int PHOTOS_DESTORY_TASK = 73;
	public static final int FRIENDSHIPS_FOLLOWERS_TASK = 74;
	public static final int SHOWS_TASK = 75;
	public static final int SHOWS_SHOW_TASK = 76;
	public static final int NEWS_TASK = 77;
	public static final int NEWS_SHOW_TASK = 78;
	public static final int COUNTS_PHOTOS_TASK = 79;
	/**
	 * CHECK_CONFIG_KEYS (80) and ABOUT (88) lack the _TASK suffix but are ids like the rest. ABOUT
	 * is a separate value from APPLICATION_ABOUT_TASK (108).
	 */
	public static final int CHECK_CONFIG_KEYS = 80;
	public static final int CHECK_VERSION_TASK = 81;
	public static final int COMMENTS_DESTROY_TASK = 82;
	public static final int COMMENTS_REPLY_TASK = 83;
	public static final int FAQS_TASK = 84;
	public static final int FAQS_SHOW_TASK = 85;
	public static final int COOPERATIONS_CREATE_TASK = 86;
	public static final int WEIBO_OFFICIAL = 87;
	public static final int ABOUT = 88;
	public static final int REPORTS_CREATE_TASK = 89;
	public static final int BLACK_LIST_TASK = 90;
	public static final int BLACK_LIST_DESTROY_TASK = 91;
	public static final int BLACK_LIST_ADD_TASK = 92;
	public static final int BLACK_LIST_ALL_DESTROY_TASK = 93;
	public static final int BUZZ_DESTROY_TASK = 94;
	public static final int BUZZ_DETAIL_SHOW_TASK = 95;
	public static final int OPEN_ACCOUNT_BIND_TASK = 96;
	public static final int OPEN_ACCOUNT_UNBIND_TASK = 97;
	public static final int FRIENDS_TASK = 98;
	public static final int FRIENDS_SHOW_TASK = 99;
	public static final int FRIENDS_BUY_TASK = 100;
	public static final int VIP_PHOTOS_NEW_CHANNEL_COUNT_TASK = 101;
	public static final int VIP_PHOTOS_CHANNEL_TASK = 102;
	public static final int VIP_PHOTOS_TASK = 103;
	public static final int VIP_PHOTOS_CHECK_VIP_TASK = 104;
	public static final int ACCOUNT_IAPPPAY_PAY_TASK = 105;
	public static final int ACCOUNT_IAPPPAY_PAY_SUCCESS_TASK = 106;
	public static final int APPLICATION_HELP_TASK = 107;
	public static final int APPLICATION_ABOUT_TASK = 108;
	public static final int APPLICATION_TERMS_TASK = 109;
	public static final int APPLICATION_PRIVACY_TASK = 110;
	/**
	 * This is the highest id, so an array indexed by task id needs 112 entries to cover every
	 * constant here.
	 */
	public static final int POINTS_EARN_BY_ADWALL_TASK = 111;
}
