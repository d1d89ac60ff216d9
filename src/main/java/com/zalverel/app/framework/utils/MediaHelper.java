package com.zalverel.app.framework.utils;

import android.net.Uri;

/**
 * Holds the output Uri of a camera capture between startActivityForResult and onActivityResult.
 */
public class MediaHelper {

	public static Uri tmpUri;

}
