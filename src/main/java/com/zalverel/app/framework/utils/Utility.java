/*
 * Static helpers with no shared state apart from the log tag. Most methods open a screen by
 * building an explicit Intent with string-keyed extras; those given an Activity start it for a
 * result, so the reply comes back to that activity's onActivityResult under the passed or fixed
 * request code. The rest make a six-digit random password, check a 24-hour window, and refresh the
 * OAuth token held by UserManager by posting the stored refresh token and updating that token in
 * place. Status timestamps in seconds are turned into local-time labels by parseStatusTime, which
 * hands a Date to the private formatTime.
 */
package com.zalverel.app.framework.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.activity.LoginActivity;
import com.zalverel.app.framework.activity.WebViewActivity;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.net.HttpClientHelper;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.OAuth2AccessToken;
import com.zalverel.app.framework.oauth.OAuth2AccessTokenResponse;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.module.about.AboutActivity;
import com.zalverel.app.module.chatting.MainChattingActivity;
import com.zalverel.app.module.chatting.SubChattingActivity;
import com.zalverel.app.module.fans.FansActivity;
import com.zalverel.app.module.fans.MyFansActivity;
import com.zalverel.app.module.goldcoin.GoldCoinActivity;
import com.zalverel.app.module.notification.Notification;
import com.zalverel.app.module.notification.NotificationActivity;
import com.zalverel.app.module.settings.AuthorizeSettingsActivity;
import com.zalverel.app.module.settings.BlackListActivity;
import com.zalverel.app.module.settings.Faq;
import com.zalverel.app.module.settings.FaqActivity;
import com.zalverel.app.module.settings.FaqDetailActivity;
import com.zalverel.app.module.settings.SettingsActivity;
import com.zalverel.app.module.settings.SuggestionFeedbacksActivity;
import com.zalverel.app.module.vip.WaterFallWallpaperPreviewActivity;
import com.zalverel.app.module.zone.activity.AccountEditActivity;
import com.zalverel.app.module.zone.activity.AlbumDetailActivity;
import com.zalverel.app.module.zone.activity.GiftGalleryActivity;
import com.zalverel.app.module.zone.activity.PublishStatusActivity;
import com.zalverel.app.module.zone.activity.ReportsCreateActivity;
import com.zalverel.app.module.zone.activity.ZoneActivity;
import com.zalverel.app.module.zone.model.Photo;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class Utility {
	
	/**
	 * Log tag used by refreshAccessToken to record the refresh response status code.
	 */
	private static final String TAG = Utility.class.getSimpleName();

	// ========== Activities ==========
	
	public static void showLoginActivity(Activity context, int loginPurpose) {
	    // Request code 1 is fixed, so the caller's onActivityResult must recognise the login reply
	    // by that code; the login purpose travels under extra_login_type.
	    Intent intent = new Intent(context, LoginActivity.class);
	    intent.putExtra("extra_login_type", loginPurpose);
	    context.startActivityForResult(intent, 1);
	}
	
	public static void showBlackListActivity(Context context) {
	    Intent intent = new Intent(context, BlackListActivity.class);
	    context.startActivity(intent);
	}
	
	public static void showWebViewActivity(Activity context, String url, int type, int requestCode) {
	    Intent intent = new Intent(context, WebViewActivity.class);
	    intent.putExtra("extra_url", url);
	    intent.putExtra("extra_type", type);

	    // Unlike the overload below, this one starts the page for a result under the caller's
	    // request code; both send the same url and type extras.
	    context.startActivityForResult(intent, requestCode);
	}
	
	public static void showWebViewActivity(Activity context, String url, int type) {
		 Intent intent = new Intent(context, WebViewActivity.class);
		 intent.putExtra("extra_url", url);
		 intent.putExtra("extra_type", type);

		 context.startActivity(intent);
	 }
	
    public static void showSettingsActivity(Context context) {
	    Intent intent = new Intent(context, SettingsActivity.class);
	    context.startActivity(intent);
	}
    
    public static void showFansActivity(Context context) {
    	Intent intent = new Intent(context, FansActivity.class);
    	context.startActivity(intent);
    }

    /**
     * Open the status publishing screen; request code 6 sets the type extra to 2.
     */
    public static void showPublishStatusActivity(Activity activity, int requestCode) {
        // The extras are attached before setClass, and the order makes no difference because
        // setClass only sets the target component.
        Intent intent = new Intent();

        if (requestCode == 6) {
            intent.putExtra("type", 2);
        }
        intent.setClass(activity, PublishStatusActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
    
    public static void showSupport(Context context) {
    	String url = context.getString(R.string.support_url);
    	Uri uri = Uri.parse(url);
    	// Opens the support URL from string resources in whatever app handles ACTION_VIEW;
    	// startActivity throws ActivityNotFoundException if no app can handle it.
    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	context.startActivity(intent);
    }
    
    public static void showAuthorizeSettingsActivity(Context context) {
    	Intent intent = new Intent(context, AuthorizeSettingsActivity.class);
    	context.startActivity(intent);
    }
    
    public static void showFaqActivity(Context context) {
    	Intent intent = new Intent(context, FaqActivity.class);
    	context.startActivity(intent);
    }
    
    public static void showFaqDetailActivity(Context context, Faq faq) {
    	Intent intent = new Intent();
    	intent.setClass(context, FaqDetailActivity.class);
    	// The Faq goes in as an extra, so it must be Serializable or Parcelable for putExtra to
    	// accept it.
    	intent.putExtra("extra_faq", faq);
    	context.startActivity(intent);
    }
    
    public static void showZoneActivity(Context context, String userId) {
    	Intent intent = new Intent(context, ZoneActivity.class);
    	// Sends only the id under extra_user_id; the User overload below sends the whole object
    	// under extra_user instead, so each launch carries one of the two keys.
    	intent.putExtra("extra_user_id", userId);
    	context.startActivity(intent);
    }
    
    public static void showZoneActivity(Context context, User user) {
    	Intent intent = new Intent(context, ZoneActivity.class);
    	intent.putExtra("extra_user", user);
    	context.startActivity(intent);
    }
    
    public static void showFansZoneActivity(Context context, User user) {
    	Intent intent = new Intent(context, ZoneActivity.class);
    	intent.putExtra("extra_user", user);
    	// FLAG_ACTIVITY_NEW_TASK allows the launch from a non-Activity Context such as a service
    	// or the application context; setFlags replaces any flags already on the intent.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(intent);
    }
    
    public static void showReportsCreateActivity(Context context, String userId) {
    	Intent intent = new Intent(context, ReportsCreateActivity.class);
    	intent.putExtra("extra_user_id", userId);
    	context.startActivity(intent);
    }
    
    public static void showNotificationActivity(Activity context, ArrayList<Notification> unreadedNotifications, int requestCode) {
    	Intent intent = new Intent(context, NotificationActivity.class);
    	// The list goes in as a Serializable extra, so each Notification element must serialize as
    	// well.
    	intent.putExtra("extra_unreaded_notifications", unreadedNotifications);
    	context.startActivityForResult(intent, requestCode);
    }
    
    public static void showAboutActivity(Context context) {
    	Intent intent = new Intent(context, AboutActivity.class);
    	context.startActivity(intent);
    }
    
    public static void showGoldCoinActivity(Context context) {
    	Intent intent = new Intent(context, GoldCoinActivity.class);
    	context.startActivity(intent);
    }
    
    public static void showAccountEditActivity(Activity activity, User user) {
    	Intent intent = new Intent(activity, AccountEditActivity.class);
    	intent.putExtra("extra_user", user);
    	// Uses the fixed request code 1, the same code showLoginActivity uses, so the caller's
    	// result handling for both arrives under the same code.
    	activity.startActivityForResult(intent, 1);
    }

    public static void showSuggestionFeedbacksActivity(Context context) {
    	Intent intent = new Intent(context, SuggestionFeedbacksActivity.class);
    	context.startActivity(intent);
    }
    
    public static void showGiftGalleryActivity(Activity activity, String mUserId,int requestCode) {
        Intent intent = new Intent(activity, GiftGalleryActivity.class);
        intent.putExtra("extra_user_id", mUserId);
        activity.startActivityForResult(intent, requestCode);
        
    }
    
    /**
     * Same target as the overload above, with the item id and name added under extra_id and
     * extra_name.
     */
    public static void showGiftGalleryActivity(Activity activity, String extra_id, String extra_name,String mUserId,int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("extra_id", extra_id);
        intent.putExtra("extra_name", extra_name);
        intent.putExtra("extra_user_id", mUserId);
        intent.setClass(activity, GiftGalleryActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
    
    public static void showMainChattingActivity(Activity activity,int requestCode) {
    	Intent intent = new Intent();
    	intent.setClass(activity, MainChattingActivity.class);
    	activity.startActivityForResult(intent, requestCode);
    }
    
    public static void showSubChattingActivity(Activity activity,String userId, String userName) {
    	Intent intent = new Intent();
    	intent.setClass(activity, SubChattingActivity.class);
    	intent.putExtra("extra_user_id", userId);
    	intent.putExtra("extra_user_name", userName);
    	// Request code is fixed at 0, so the chat screen's reply comes back to this activity under
    	// 0.
    	activity.startActivityForResult(intent, 0);
    }
    
    public static void showAlbumDetailActivity(Activity activity, String userId, String userName, int count , int id,
    	Photo photo, int requestCode) {
    	Intent intent = new Intent();
    	intent.setClass(activity, AlbumDetailActivity.class);
    	intent.putExtra("extra_user_id", userId);
    	intent.putExtra("extra_user_name", userName);
    	intent.putExtra("extra_status_nums", count);
    	intent.putExtra("extra_status_id", id);
    	intent.putExtra("extra_status", photo);
    	activity.startActivityForResult(intent, requestCode);
    }
    
    /**
     * Same extras as showAlbumDetailActivity plus the list index under "position", which the plain
     * version does not send.
     */
    public static void showAlbumDetailActivityX(Activity activity, String userId, String userName, int count,
    						int id, Photo photo, int requestCode, int position) {
    	Intent intent = new Intent();
    	intent.setClass(activity, AlbumDetailActivity.class);
    	intent.putExtra("extra_user_id", userId);
     	intent.putExtra("extra_user_name", userName);
     	intent.putExtra("extra_status_nums", count);
     	intent.putExtra("extra_status_id", id);
     	intent.putExtra("extra_status", photo);
     	intent.putExtra("position", position);
     	activity.startActivityForResult(intent, requestCode);
    }
    
    public static void showMyFansActivity(Context context, String mUserId, String mUserName) {
    	Intent intent = new Intent();
    	intent.setClass(context, MyFansActivity.class);
    	intent.putExtra("extra_user_id", mUserId);
    	intent.putExtra("extra_user_name", mUserName);
    	context.startActivity(intent);
    }
    /**
     * 手机端大图预览
     */
     public static void showPhotoPreviewActivity(Activity activity, int type, String url, String channelId, int page) {
		 Intent intent = new Intent(activity, WaterFallWallpaperPreviewActivity.class);
		 intent.putExtra("PHOTO_URL", url);
		 intent.putExtra("CURRENT_PHOTO_PAGE", page);
		 intent.putExtra("PREVIEW_TYPE", type);
		 intent.putExtra("CHANNEL_ID", channelId);
		 // Request code 200 is fixed; unlike the other launchers, the extras here use upper-case
		 // keys.
		 activity.startActivityForResult(intent, 200);
	 }

	/**
	 * 创建6位数字随机密码
	 */
	public static String createRandomPassword() {
		// A new SecureRandom per call; each of the six passes appends one digit from nextInt(10),
		// which is in 0..9.
		SecureRandom random = new SecureRandom();
		StringBuilder num = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			num.append(random.nextInt(10));
		}
		// Leading zeros are kept because the digits are joined as text, so there are 10^6 possible
		// results such as "042917".
		return num.toString();
	}

	// ============ Others ============
	
	/**
	 * Whether between current time and last time 24 hours.
	 * 
	 * @param currentTime current time.
	 * @param lastTime last time.
	 * @return If is in 24 hour, return true; else return false.
	 */
	public static boolean isTimeWithin24Hour(long currentTime, long lastTime) {
		long millisPerHour = 60 * 60 * 1000;
		// Integer division cuts off the remainder, so a gap of 23h59m gives 23 (true) and exactly
		// 24h gives 24 (false). A lastTime later than currentTime gives zero or a negative number
		// and so also returns true.
		long result = (currentTime - lastTime) / millisPerHour;
		
		return result < 24;
	}
	
	/**
	 * Refresh access token.
	 */
	public static boolean refreshAccessToken() {
		boolean result = false;
		// A token must already be stored, because its user id and refresh token are read with no
		// null check.
		OAuth2AccessToken token = UserManager.getInstance().getAccessToken();
		
		String url = "https://api.service.example/oauth2/access_token";
		HashMap<String, String> parameters = new HashMap<String, String>();

		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("client_secret", FansbookApp.CLIENT_SECRET);
		parameters.put("account_id", token.getUserId());
		parameters.put("grant_type", "refresh_token");
		parameters.put("refresh_token", token.getRefreshToken());
		
		// The request posts the client credentials together with grant_type refresh_token, and the
		// reply is read synchronously from the returned Response.
		Response resp = HttpClientHelper.getInstance().post(url, parameters);
		String responseStr = resp.getResponseStr();
		// Every closing brace is turned into a comma so the appended account_id pair lands inside
		// the object. For example, {"access_token":"a"} becomes {"access_token":"a", and then
		// {"access_token":"a","account_id":"42"} once the suffix is added.
		responseStr = responseStr.replace("}", ",");
		// Append user id after response string.
		responseStr = responseStr + "\"account_id\":\"" + token.getUserId() + "\"}";
		// The rewritten text is stored back so that asJsonObject below parses the version that
		// includes account_id.
		resp.setResponseStr(responseStr);
		
		LogUtil.log(TAG, "Request access_token by refresh_token: " + resp.getStatusCode());
		
		// Only status 200 updates the shared token object and returns true; any other status
		// leaves the token unchanged and returns false.
		if (resp.getStatusCode() == 200) {
			OAuth2AccessTokenResponse response = new OAuth2AccessTokenResponse(resp.asJsonObject());
			token.setAccessToken(response.getAccessToken());
			token.setRefreshToken(response.getRefreshToken());
			// The server's expires_in value is stored as the token's remind-in interval.
			token.setRemindIn(response.getExpiresIn());
			token.setRefreshToken(response.getRefreshToken());
			
			result = true;
		}
		
		return result;
	}	
	
	/**
	 * Format time to String.
	 * 
	 * @param date Date.
	 * @return  Time String.
	 */
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	private static String formatTime(Date date) {
		String str = null;
		Date today = new Date();
		// marginTime counts calendar days in the local time zone: 0 today, 1 yesterday.
		TimeZone zone = TimeZone.getDefault();
		// Adding the zone offset before dividing by a day's milliseconds counts whole days from
		// local midnight rather than UTC midnight. At UTC+8, a time of 01:00 local is 17:00 UTC
		// the previous day, yet the offset moves it into the correct local day.
		long todayDay = (today.getTime() + zone.getOffset(today.getTime())) / (24 * 3600 * 1000L);
		long lastDay = (date.getTime() + zone.getOffset(date.getTime())) / (24 * 3600 * 1000L);
		// A date later than now gives a negative margin, so it falls through to the month-day
		// branch below.
		long marginTime = todayDay - lastDay;
		
		if (marginTime == 0) {
			// Locale.ENGLISH keeps the digits ASCII, and the pattern still uses the default time
			// zone, so the hour matches the local day computed above.
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
			// Same-day times get a fixed prefix in front of HH:mm.
			str = "今天" + dateFormat.format(date);
		} else if (marginTime == 1) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
			// A margin of exactly one day gets the other fixed prefix in front of HH:mm.
			str = "昨天" + dateFormat.format(date);
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH);
			// Anything two or more days back, or in the future, shows month and day with no year.
			str = dateFormat.format(date);
		}
		
		return str;
	}
	
	/**
	 * Convert a long string to a date, then format it to string.
	 * 
	 * @param timestamp Long string about a date.
	 * @return Formatted date string.
	 */
	public static String parseStatusTime(String timestamp) {
	    String time = null;
	    // The input is in seconds and is multiplied by 1000 for Date, so "60" becomes 60000 ms. A
	    // null or non-numeric string makes Long.parseLong throw NumberFormatException.
	    long val = Long.parseLong(timestamp) * 1000;
	    Date date = new Date(val);
	    time = formatTime(date);
	    return time;
	}

}
