/*
 * Shows a linked third-party account's public page inside a WebView. onCreate calls getViews
 * before init because init loads into mWebView. The account type extra picks the title and a URL
 * template resource, and the account id is substituted into that template with String.format.
 */
package com.zalverel.app.module.zone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;

public class SNSWebViewActivity extends CommonActivity  {

    /** TAG */
    private static final String TAG = SNSWebViewActivity.class.getSimpleName();

    /**	查看的账号 ID */
    public static final String EXTRA_ACCOUNT_ID = "extra_account_id";

    /**	查看的账号类型 */
    public static final String EXTRA_ACCOUNT_TYPE = "extra_account_type";

    /** 第三方网页 */
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_web_view_layout);
        getViews();
        init();
    }

    public void getViews() {
        mWebView = (WebView)findViewById(R.id.web_view_layout_core_webview);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        // JavaScript and built-in zoom controls are on so the external page behaves as in a
        // browser.
        mWebSettings.setJavaScriptEnabled(true);
    }

    public void init() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing, which matches none of the branches below.
        int type = intent.getIntExtra(EXTRA_ACCOUNT_TYPE, 0);
        String openid = intent.getStringExtra(EXTRA_ACCOUNT_ID);
        // Types 1, 4 and 7 each choose their own title and URL template; any other type sets no
        // title and loads nothing.
        if(type == 1) {
            initTitlebar(getString(R.string.zone_dialog_view_open_sina));
            mWebView.loadUrl(String.format(getString(R.string.zone_url_sina), openid));
        } else if(type == 4) {
            initTitlebar(getString(R.string.zone_dialog_view_open_qq));
            mWebView.loadUrl(String.format(getString(R.string.zone_url_qq), openid));
        } else if(type == 7) {
            initTitlebar(getString(R.string.zone_dialog_view_open_renren));
            mWebView.loadUrl(String.format(getString(R.string.zone_url_renren), openid));
        }
    }
}
