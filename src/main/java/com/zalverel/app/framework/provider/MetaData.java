package com.zalverel.app.framework.provider;

import android.net.Uri;

/**
 * Content URIs of FansbookProvider. AUTHORITY is the provider's authority in AndroidManifest.xml.
 */
public class MetaData {

	public static final String AUTHORITY = "com.zalverel.app.provider";

	public static final Uri CONTENT_URI_NOTIFICATION = Uri.parse("content://" + AUTHORITY + "/notification");
	public static final Uri CONTENT_URI_SINA_WEIBO_STATUS = Uri.parse("content://" + AUTHORITY + "/sina_weibo_status");
	public static final Uri CONTENT_URI_BUZZ = Uri.parse("content://" + AUTHORITY + "/buzz");
	public static final Uri CONTENT_URI_MESSAGE = Uri.parse("content://" + AUTHORITY + "/message");

}
