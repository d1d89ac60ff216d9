/*
 * Builds multipart request bodies for Fansbook API uploads. The three-argument overload packs
 * client id, OAuth token and text as form fields, then hands them to the map-based overload with
 * "photo" as the image field. The map-based overload first turns a remote image into a local file:
 * it downloads the image, decodes it, saves it to the SD card and uploads the saved copy.
 * Otherwise it takes bmpPath as a local file path. Client id and secret are read from the app
 * properties once, when the class is first loaded.
 */
package com.zalverel.app.framework.oauth.fansbook;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.utils.ImageSDCard;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.MD5Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class FansbookOAuth {
    
    public static final String FANSBOOK_API_URL = "http://api.backend.example";
    public static final String FANSBOOK_AUTHORIZE_URL = FANSBOOK_API_URL + "/oauth2/authorize";
    public static final String FANSBOOK_REDIRECT_URI = "http://redirect.example";
    public static final String FANSBOOK_ACCESS_TOKEN_URL = FANSBOOK_API_URL + "/oauth2/access_token";
    /**
     * Properties.getProperty gives null when the key is missing from the app properties.
     */
    public static String CLIENT_ID  = FansbookApp.getProperties().getProperty("CLIENT_ID");
    public static String CLIENT_SECRET  = FansbookApp.getProperties().getProperty("CLIENT_SECRET");

    /**
     * Only static members are used, so no instance is ever made.
     */
    private FansbookOAuth() {}

    public static String buildOAuth2Url() {
        // Always returns an empty string; no authorize URL is assembled from the constants above.
        return "";
    }

    public static MultipartEntity constructMultipartEntity(String accessToken, String text, String bmpPath) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        // Takes the client id from FansbookApp.CLIENT_ID, not from this class's CLIENT_ID field.
        parameters.put("client_id", FansbookApp.CLIENT_ID);
        parameters.put("oauth_token", accessToken);
        parameters.put("text", text);
        return constructMultipartEntity(parameters, "photo", bmpPath);
    }

    /**
     * Null when the photo could not be fetched or saved, or a part could not be built, so that no
     * incomplete entity is posted; HttpClientHelper.post answers null as a failed request.
     */
    public static MultipartEntity constructMultipartEntity(HashMap<String, String> paramHashMap, String imageKey, String bmpPath) {
        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            // 网络图片先下载保存到SD卡，再以本地文件上传
            if(!TextUtils.isEmpty(bmpPath) && bmpPath.indexOf("http://") != -1) {
                URL mImageUrl = new URL(bmpPath);
                // The stream is closed in the finally block even when decoding throws, and any
                // IOException from opening or closing it goes to the catch below.
                InputStream mImageStream = mImageUrl.openStream();
                BitmapDrawable mDrawableImage;
                try {
                    mDrawableImage = new BitmapDrawable(mImageStream);
                } finally {
                    mImageStream.close();
                }
                ImageSDCard imgSDCard = new ImageSDCard();
                // The saved file is named by the MD5 of the source URL, so the same URL always
                // maps to the same file name.
                bmpPath = imgSDCard.saveBitmapDrawable(mDrawableImage, MD5Util.getMD5(bmpPath), ImageSDCard.MIDDLE);
                if (bmpPath == null) {
                    return null;
                }
            }
            Iterator<Map.Entry<String, String>> iter = paramHashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                // Entries whose value is null are skipped. For example, a null oauth_token sends
                // no oauth_token part at all instead of an empty one.
                if (entry.getValue() != null)
                    multipartEntity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset
                            .forName("UTF-8")));
            }

            // bmpPath is now either the caller's local path or the path of the saved copy. The
            // part is labelled image/jpeg whatever the file's real format.
            multipartEntity.addPart(imageKey, new FileBody(new File(bmpPath), "image/jpeg"));
        } catch (UnsupportedEncodingException e) {
            LogUtil.error(e.getMessage());
            return null;
        } catch (MalformedURLException e) {
            LogUtil.error(e.getMessage());
            return null;
        } catch (IOException e) {
            LogUtil.error(e.getMessage());
            return null;
        }
        return multipartEntity;
    }

}
