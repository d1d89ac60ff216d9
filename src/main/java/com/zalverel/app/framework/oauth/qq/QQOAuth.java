/*
 * Builds the Tencent Weibo authorize URL and the multipart body for posting text with a picture.
 * buildOAuth2Url asks for response_type=token, the OAuth 2 implicit flow, in which the token comes
 * back on the redirect to QQ_REDIRECT_URI. constructMultipartEntity first copies a remote image to
 * the SD card, then sends consumer key, access token, OAuth version 2.a, the text and the picture
 * file. App key and secret are read from the app properties when the class is first loaded.
 */
package com.zalverel.app.framework.oauth.qq;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.utils.ImageSDCard;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.MD5Util;
import com.zalverel.app.framework.utils.URLUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class QQOAuth {
    
    /**
     * Properties.getProperty gives null when the key is missing from the app properties.
     */
    public static String QQ_APP_KEY = FansbookApp.getProperties().getProperty("QQ_APP_KEY");
    public static String QQ_APP_SECRET = FansbookApp.getProperties().getProperty("QQ_APP_SECRET");
    
    public static final String QQ_REDIRECT_URI = "http://redirect.example";
    public static final String QQ_OAUTH2_AUTHORIZE_URL = "https://open.t.qq.com/cgi-bin/oauth2/authorize"; // 2.a
    public static final String QQ_OAUTH2_ACCESS_TOKEN_URL = "https://open.t.qq.com/cgi-bin/oauth2/access_token"; // 2.a
    public static final String QQ_API_URL = "https://open.t.qq.com/api";

    public static String buildOAuth2Url() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("client_id", QQ_APP_KEY);
        parameters.put("redirect_uri", QQ_REDIRECT_URI);
        // "token" selects the implicit grant, so no authorization code has to be exchanged at the
        // access-token URL.
        parameters.put("response_type", "token");
        parameters.put("display", "mobile");
        String url = URLUtil.createGetUrlWithParams(QQ_OAUTH2_AUTHORIZE_URL, parameters);
        return url;
    }

    /**
     * Null when the photo could not be fetched or saved, or a part could not be built, so that no
     * incomplete entity is posted; HttpClientHelper.post answers null as a failed request.
     */
    public static MultipartEntity constructMultipartEntity(String accessToken, String text, String bmpPath) {
        MultipartEntity multiPartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            // 网络图片先下载保存到SD卡，再以本地文件上传
            if(!TextUtils.isEmpty(bmpPath) && bmpPath.indexOf("http://") != -1) {
                URL mImageUrl = new URL(bmpPath);
                // The stream is closed in the finally block even when decoding throws.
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
            // Only content gets an explicit UTF-8 charset. The three parts before it use
            // StringBody's default charset.
            multiPartEntity.addPart("oauth_consumer_key", new StringBody(QQ_APP_KEY));
            multiPartEntity.addPart("access_token", new StringBody(accessToken));
            multiPartEntity.addPart("oauth_version", new StringBody("2.a"));
            multiPartEntity.addPart("content", new StringBody(text, Charset.forName("UTF-8")));
            // The file part is labelled image/jpeg whatever the saved file's real format.
            multiPartEntity.addPart("pic", new FileBody(new File(bmpPath), "image/jpeg"));
        } catch (UnsupportedEncodingException e1) {
            LogUtil.error(e1.getMessage());
            return null;
        } catch (MalformedURLException e1) {
            LogUtil.error(e1.getMessage());
            return null;
        } catch (IOException e) {
            LogUtil.error(e.getMessage());
            return null;
        }
        return multiPartEntity;
    }

}
