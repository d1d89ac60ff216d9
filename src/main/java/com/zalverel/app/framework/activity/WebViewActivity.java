/*
 * Runs a third-party OAuth sign-in page in a WebView and turns the redirect that carries an access
 * token into either an app login or a provider account binding. init loads the URL from the intent
 * and installs the clients. When a page that starts loading has "access_token" in its URL,
 * doComplete parses it, stores the provider token in UserManager and, depending on mType, starts a
 * bind task or the app's own token exchange. Results return to onTaskFinished, which chains tasks
 * by task id: a new user's provider profile is fetched, sent to the app's user update, its avatar
 * uploaded and set, then the app user loaded; an existing user goes straight to that final fetch.
 */
package com.zalverel.app.framework.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalverel.app.R;
import com.zalverel.app.framework.api.photos.PhotosUploadTask;
import com.zalverel.app.framework.api.users.OpenAccountBindTask;
import com.zalverel.app.framework.api.users.UsersShowTask;
import com.zalverel.app.framework.api.users.UsersUpdateAvatarTask;
import com.zalverel.app.framework.api.users.UsersUpdateTask;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.OAuth2AccessToken;
import com.zalverel.app.framework.oauth.OAuth2AccessTokenResponse;
import com.zalverel.app.framework.oauth.OAuth2AccessTokenTask;
import com.zalverel.app.framework.oauth.qq.QQUser;
import com.zalverel.app.framework.oauth.qq.QQUsersShowTask;
import com.zalverel.app.framework.oauth.renren.RenRenUser;
import com.zalverel.app.framework.oauth.renren.RenRenUsersShowTask;
import com.zalverel.app.framework.oauth.sina.SinaUser;
import com.zalverel.app.framework.oauth.sina.SinaUsersShowTask;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.framework.utils.URLUtil;

import java.util.HashMap;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own callback: every task is started with executeTask(task, this), so each result
 * comes back to onTaskFinished, which picks the next step from the task id and mType.
 */
public class WebViewActivity extends BaseActivity implements InitData {
    private static final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Intent extra with the provider authorize page to open; when it is empty, nothing is loaded.
     */
    public static final String EXTRA_URL = "extra_url";

    /**
     * Intent extra holding one of the nine codes below. LOGIN_* clears stored preferences and logs
     * into the app with the provider identity. AUTHORIZE_* binds the provider account and closes
     * at once. AUTHORIZE_INTO_QQ and AUTHORIZE_INTO_RENREN start no task after the dialog is
     * shown.
     */
    public static final String EXTRA_TYPE = "extra_type";

    public static final int LOGIN_SINA = 1;

    public static final int AUTHORIZE_SINA = 2;

    public static final int AUTHORIZE_INTO_SINA = 3;

    public static final int LOGIN_QQ = 4;

    public static final int AUTHORIZE_QQ = 5;

    public static final int AUTHORIZE_INTO_QQ = 6;

    public static final int LOGIN_RENREN = 7;

    public static final int AUTHORIZE_RENREN = 8;

    public static final int AUTHORIZE_INTO_RENREN = 9;

    private WebView mWebView;

    /**
     * Read once in init and used in two places: doComplete, to pick the URL parameters and the
     * follow-up task, and onTaskFinished, to pick which provider profile to fetch for a new user.
     */
    private int mType;

    // =========
    // = Sina =
    // =========
    private String mSinaUID, mModifiedSinaUID;

    // ============
    // = Tencent =
    // ============
    private String mQQUID, mModifiedQQUID, mQQName;

    // ===========
    // = RenRen =
    // ===========
    private String mRenRenUID, mModifiedRenRenUID;

    /**
     * Set from the provider profile's avatar URL in onTaskFinished, then handed to
     * PhotosUploadTask and saved under "user_avatar" in doUpdateAvatarTask.
     */
    private String mFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise Android throws an
        // AndroidRuntimeException; this feature enables the title-bar progress used by the chrome
        // client.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.sdk_web_view_layout);
        getViews();
        init();
    }

    @Override
    protected void onDestroy() {
        // Detaches the WebView from its parent before destroy(), so the destroyed view is not left
        // inside the view hierarchy while the activity finishes tearing down.
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void getViews() {
        mWebView = (WebView) findViewById(R.id.web_view_layout_core_webview);
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void init() {
        initTitlebar(getString(R.string.sdk_webview_authorize_page));
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        // With no type extra the activity behaves as AUTHORIZE_SINA: it parses "uid" and binds
        // with type 2.
        mType = intent.getIntExtra(EXTRA_TYPE, AUTHORIZE_SINA);

        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }

        // The sync manager has to be created before getInstance() can return it. Removing session
        // cookies (those with no expiry) makes the provider page start without an earlier browser
        // session.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                WebViewActivity.this
                        .setTitle(String.format(
                                getString(R.string.sdk_webview_loading_progress),
                                String.valueOf(newProgress)));
                // With FEATURE_PROGRESS the window progress runs from 0 to 10000, while WebView
                // reports 0 to 100, so 45% becomes 4500. At 100 the loading text is replaced by
                // the plain page title.
                WebViewActivity.this.setProgress(newProgress * 100);
                if (newProgress == 100) {
                    WebViewActivity.this
                            .setTitle(getString(R.string.sdk_webview_authorize_page));
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.log(TAG, "onPageStarted URL: " + url);
                // Checked when loading starts rather than when it finishes. Any URL containing the
                // substring triggers completion, and doComplete stops loading, so the redirect
                // target itself is never shown.
                if (url.contains("access_token")) {
                    doComplete(url);
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.log(TAG, "shouldOverrideUrlLoading URL: " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                LogUtil.log(TAG, "onReceivedError: failingUrl=" + failingUrl
                        + "; errorCode=" + errorCode + "; description="
                        + description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            public void onPageFinished(WebView view, String url) {
                view.requestFocus();
                LogUtil.log(TAG, "onPageFinished URL: " + url);
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Hides and stops the WebView, then reads the token fields from the redirect URL through
     * URLUtil.parseUrl. The provider-specific user id is kept in a field, because the later
     * profile tasks read mSinaUID and mQQUID from there.
     */
    private void doComplete(String url) {
        mWebView.clearAnimation();
        mWebView.stopLoading();
        mWebView.setVisibility(View.GONE);

        String remindIn;
        String access_token;
        HashMap<String, String> values = URLUtil.parseUrl(url);
        access_token = values.get("access_token");
        // Sina's lifetime comes from "remind_in"; the QQ and RenRen branches overwrite it with
        // "expires_in".
        remindIn = values.get("remind_in");

        if (mType == LOGIN_RENREN || mType == AUTHORIZE_RENREN) {
            remindIn = values.get("expires_in");
            // The token's "|" arrives URL-encoded as "%7C". The user id is the text after the last
            // "-": "abc%7Cdef-12345" becomes "abc|def-12345", giving id "12345". With no "-",
            // lastIndexOf returns -1 and substring(0) yields the whole token.
            access_token = access_token.replace("%7C", "|");
            // the RenRen user id is the last "-" separated part of the token
            int lastIndex = access_token.lastIndexOf("-");
            mRenRenUID = access_token.substring(lastIndex + 1);
            LogUtil.log(TAG, "doComplete: mType=" + mType + "; expires_in="
                    + remindIn + "; rr_uid=" + mRenRenUID);
        } else if (mType == LOGIN_QQ || mType == AUTHORIZE_QQ) {
            remindIn = values.get("expires_in");
            mQQUID = values.get("openid");
            mQQName = values.get("name");
            LogUtil.log(TAG, "doComplete: mType=" + mType + "; expires_in="
                    + remindIn + "; qq_uid=" + mQQUID);
        } else {
            mSinaUID = values.get("uid");
            LogUtil.log(TAG, "doComplete: mType=" + mType + "; expires_in="
                    + remindIn + "; sina_uid=" + mSinaUID);
        }

        // Shown for every type before branching. The login chain removes it in onTaskFinished; the
        // bind branches finish the activity right after starting their task.
        showDialog(DIALOG_PLEASE_WAIT);
        // Login cases store the provider token, then exchange the provider uid for an app token
        // using the grant type "sina_weibo", "tencent_weibo" or "renren". Bind cases pass 2, 3 or
        // 4 as the bind type and finish without waiting for the result.
        switch (mType) {
        default:
            break;
        case LOGIN_SINA:
            // Clearing every stored preference before a new login drops values from an earlier
            // account, such as "user_id", which case 10 writes again.
            PreferenceUtil.getInstance().clear();
            storeSinaAccessToken(access_token, remindIn, mSinaUID);
            mModifiedSinaUID = mSinaUID;
            doOauth2AccessTokenTask(null, "sina_weibo",
                    mModifiedSinaUID);
            break;
        case AUTHORIZE_SINA:
            showDialog(DIALOG_PLEASE_WAIT);
            storeSinaAccessToken(access_token, remindIn, mSinaUID);
            doOpenAccountBindTask(2, mSinaUID);
            finish();
            break;
        case AUTHORIZE_INTO_SINA:
            storeSinaAccessToken(access_token, remindIn, mSinaUID);
            doOpenAccountBindTask(2, mSinaUID);
            finish();
            break;
        case LOGIN_QQ:
            PreferenceUtil.getInstance().clear();
            storeQQAccessToken(access_token, remindIn, mQQUID);
            mModifiedQQUID = mQQUID;
            doOauth2AccessTokenTask(null, "tencent_weibo",
                    mModifiedQQUID);
            break;
        case AUTHORIZE_QQ:
            storeQQAccessToken(access_token, remindIn, mQQUID);
            doOpenAccountBindTask(3, mQQUID);
            finish();
            break;
        case AUTHORIZE_INTO_QQ:
            break;
        case LOGIN_RENREN:
            PreferenceUtil.getInstance().clear();
            storeRenRenAccessToken(access_token, remindIn, mRenRenUID);
            mModifiedRenRenUID = mRenRenUID;
            doOauth2AccessTokenTask(null, "renren",
                    mModifiedRenRenUID);
            break;
        case AUTHORIZE_RENREN:
            storeRenRenAccessToken(access_token, remindIn, mRenRenUID);
            doOpenAccountBindTask(4,
                    mRenRenUID);
            finish();
        case AUTHORIZE_INTO_RENREN:
            break;
        }
    }

    /**
     * Updates in place the Sina token object held by UserManager, so later tasks built from
     * getSinaToken() see the new values. remindIn must be a decimal string; Long.parseLong throws
     * NumberFormatException if it is null or not numeric.
     */
    private void storeSinaAccessToken(String access_token, String remindIn,
            String uid) {
        OAuth2AccessToken renrenToken = UserManager.getInstance()
                .getSinaToken();
        renrenToken.setAccessToken(access_token);
        renrenToken.setRemindIn(Long.parseLong(remindIn));
        renrenToken.setUserId(uid);
    }

    /**
     * Same as the Sina version, but updates the QQ token object that doQQUsersShowTask later
     * passes to its task.
     */
    private void storeQQAccessToken(String access_token, String remindIn,
            String uid) {
        OAuth2AccessToken renrenToken = UserManager.getInstance().getQQToken();
        renrenToken.setAccessToken(access_token);
        renrenToken.setRemindIn(Long.parseLong(remindIn));
        renrenToken.setUserId(uid);
    }

    /**
     * Same as the Sina version, but for the RenRen token, whose remindIn comes from "expires_in".
     */
    private void storeRenRenAccessToken(String access_token, String remindIn,
            String uid) {
        OAuth2AccessToken renrenToken = UserManager.getInstance()
                .getRenRenToken();
        renrenToken.setAccessToken(access_token);
        renrenToken.setRemindIn(Long.parseLong(remindIn));
        renrenToken.setUserId(uid);
    }

    /**
     * type is the provider code used by doComplete: 2 Sina, 3 QQ, 4 RenRen. openid is that
     * provider's user id.
     */
    private void doOpenAccountBindTask(int type, String openid) {
        OpenAccountBindTask task = new OpenAccountBindTask();
        task.setType(type);
        task.setOpenid(openid);
        executeTask(task, this);
    }

    /**
     * The code argument goes into the account id. Every call here passes null, so the exchange
     * rests on the grant type and the provider user id alone.
     */
    private void doOauth2AccessTokenTask(String code, String grantType,
            String grantValue) {
        OAuth2AccessTokenTask task = new OAuth2AccessTokenTask();
        task.setAccountId(code);
        task.setGrantType(grantType);
        task.setGrantValue(grantValue);
        executeTask(task, this);
    }

    private void doSinaUsersShowTask() {
        SinaUsersShowTask task = new SinaUsersShowTask(UserManager.getInstance()
                .getSinaToken());
        task.setUid(mSinaUID);
        executeTask(task, this);
    }

    private void doQQUsersShowTask() {
        QQUsersShowTask task = new QQUsersShowTask(UserManager.getInstance()
                .getQQToken());
        task.setUid(mQQUID);
        executeTask(task, this);
    }

    /**
     * Unlike the Sina and QQ tasks, no uid is set; the task gets only the stored RenRen token.
     */
    private void doRenRenUsersShowTask() {
        RenRenUsersShowTask task = new RenRenUsersShowTask(UserManager.getInstance()
                .getRenRenToken());
        executeTask(task, this);
    }

    /**
     * The first step after a new user's provider profile has been read. Its result, id 11, starts
     * the avatar upload.
     */
    private void doUsersUpdateTask(String nickName, String city, String gender,
            String signature, String birthday) {
        UsersUpdateTask task = new UsersUpdateTask();
        task.setName(nickName);
        task.setCity(city);
        task.setGender(gender);
        task.setIntroduction(signature);
        task.setBirthday(birthday);
        executeTask(task, this);
    }

    private void doPhotosUploadTask() {
        PhotosUploadTask task = new PhotosUploadTask();
        task.setFilePath(mFilePath);
        executeTask(task, this);
    }

    /**
     * source_id is the photo id returned by the upload. The avatar path is written to preferences
     * straight after the task is queued, before its result is known.
     */
    private void doUpdateAvatarTask(int source_id) {
        UsersUpdateAvatarTask task = new UsersUpdateAvatarTask();
        task.setSourceId(source_id);
        executeTask(task, this);
        PreferenceUtil.getInstance()
                .putString("user_avatar", mFilePath);
    }

    /**
     * A null response removes the dialog but leaves the activity open. Otherwise the task id
     * chooses the step. For a new user the chain is 10, then 1, 3 or 7, then 11, 14, 12 and 47; an
     * existing user goes from 10 straight to 47.
     */
    @Override
    public void onTaskFinished(Object data) {
        BaseTask task = (BaseTask) data;
        Response resp = task.getResponse();
        if (resp == null) {
            LogUtil.log(TAG, "response is null");
            removeDialog(DIALOG_PLEASE_WAIT);
            return;
        }

        switch (task.getTaskId()) {
        default:
            break;
        // On success the app's user id goes to preferences, and the app token in UserManager gets
        // id, token, expiry and refresh token. A new user's provider profile is fetched only for
        // the three LOGIN_* types, because only those call the token exchange.
        case 10: // open account OAuth2 access token
            if (resp.getStatusCode() == HttpStatus.SC_OK) {
                OAuth2AccessTokenResponse oAuth2AccessTokenResponse = new OAuth2AccessTokenResponse(
                        resp.asJsonObject());
                PreferenceUtil.getInstance().putString("user_id",
                        oAuth2AccessTokenResponse.getUserId());
                OAuth2AccessToken oAuth2AccessToken = UserManager.getInstance()
                        .getAccessToken();
                oAuth2AccessToken.setUserId(oAuth2AccessTokenResponse
                        .getUserId());
                oAuth2AccessToken.setAccessToken(oAuth2AccessTokenResponse
                        .getAccessToken());
                oAuth2AccessToken.setRemindIn(oAuth2AccessTokenResponse
                        .getExpiresIn());
                oAuth2AccessToken.setRefreshToken(oAuth2AccessTokenResponse
                        .getRefreshToken());
                boolean newUser = oAuth2AccessTokenResponse.isNewUser();
                if (newUser) {
                    UserManager.getInstance().setNewUser();
                    if (mType == LOGIN_SINA) {
                        doSinaUsersShowTask();
                    } else if (mType == LOGIN_QQ) {
                        doQQUsersShowTask();
                    } else if (mType == LOGIN_RENREN) {
                        doRenRenUsersShowTask();
                    }
                } else {
                    doUsersShowTask();
                }
            } else {
                removeDialog(DIALOG_PLEASE_WAIT);
                finish();
            }
            break;
        // The last step of each chain. It stores the user JSON in UserManager and clears the
        // new-user flag set in case 10. The activity finishes whatever the status code.
        case 47: // users show
            removeDialog(DIALOG_PLEASE_WAIT);
            if (resp.getStatusCode() == HttpStatus.SC_OK) {
                UserManager.getInstance().setUser(resp.asJsonObject());
                if (UserManager.getInstance().isNewUser()) {
                    UserManager.getInstance().setOldUser();
                }
            }
            finish();
            break;
        case 11: // users update
            if (resp.getStatusCode() == HttpStatus.SC_OK) {
                doPhotosUploadTask();
            } else {
                removeDialog(DIALOG_PLEASE_WAIT);
                finish();
            }
            break;
        // A non-null "photo_id" moves on to setting the avatar. If it can't be read as an int, the
        // dialog is removed and the flow goes straight to loading the app user.
        case 14: // photos upload
            if (resp.getStatusCode() == HttpStatus.SC_OK) {
                JSONObject object = resp.asJsonObject();
                if (!object.isNull("photo_id")) {
                    try {
                        doUpdateAvatarTask(object.getInt("photo_id"));
                    } catch (JSONException e) {
                        LogUtil.log(TAG, e.getMessage());
                        e.printStackTrace();
                        removeDialog(DIALOG_PLEASE_WAIT);
                        doUsersShowTask();
                    }
                } else {
                    finish();
                }
            } else {
                removeDialog(DIALOG_PLEASE_WAIT);
                finish();
            }
            break;
        case 12: // users update avatar
            removeDialog(DIALOG_PLEASE_WAIT);
            doUsersShowTask();
            break;
        // Sina's gender string is passed through unchanged, while the QQ and RenRen numeric
        // genders are mapped by getGender.
        case 1: // Sina users show
            if (resp.getStatusCode() == HttpStatus.SC_OK) {
                SinaUser user = new SinaUser(resp.asJsonObject());
                mFilePath = user.getAvatarLarge();
                doUsersUpdateTask(user.getScreenName(), user.getLocation(),
                        user.getGender(), user.getDescription(),
                        user.getBirthday());
            } else {
                removeDialog(DIALOG_PLEASE_WAIT);
                finish();
            }
            break;
        case 3: // QQ users show
            if (resp.getStatusCode() == HttpStatus.SC_OK) {
                QQUser user = new QQUser(resp.asJsonObject());
                mFilePath = user.getBigAvatarUrl();
                doUsersUpdateTask(user.getNickName(), user.getLocation(),
                        getGender(user.getGender()), user.getIntro(),
                        user.getBirthday());
            } else {
                removeDialog(DIALOG_PLEASE_WAIT);
                finish();
            }
            break;
        case 7: // RenRen users show
            if (resp.getStatusCode() == HttpStatus.SC_OK) {
                // Unlike the Sina and QQ cases, RenRenUser is built from the raw response string,
                // not from a JSONObject.
                RenRenUser user = new RenRenUser(resp.getResponseStr());
                mFilePath = user.getAvatarUrl();
                doUsersUpdateTask(user.getNickName(), user.getLocation(),
                        getGender(user.getGender()), user.getIntro(),
                        user.getBirthday());
            } else {
                removeDialog(DIALOG_PLEASE_WAIT);
                finish();
            }

            break;
        }
    }

    private void doUsersShowTask() {
        UsersShowTask task = new UsersShowTask();
        executeTask(task, this);
    }

    /**
     * Maps a numeric sex code to the app's gender letter: 1 gives "m", and any other value (0, 2,
     * -1) gives "f".
     */
    private String getGender(int sex) {
        return sex == 1 ? "m" : "f";
    }
}
