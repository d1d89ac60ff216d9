/*
 * Sign-in task for Tencent Weibo accounts. It configures OAuth2SignInTask with the server's
 * sign-in URL, the tencent_open_id uid key and the tencent_name name key.
 */
package com.zalverel.app.framework.oauth.qq;

import com.zalverel.app.framework.oauth.OAuth2SignInTask;

/**
 * 使用腾讯微博账号登录服务端的任务。
 */
public class OAuth2QQSignInTask extends OAuth2SignInTask {

    private static final String URL = "http://api.backend.example/oauth2/tencent_weibo_sign_in";
    private static final String UID_KEY = "tencent_open_id";
    private static final String NAME_KEY = "tencent_name";

    public OAuth2QQSignInTask() {
        super(URL, UID_KEY, 2);
        setNameKey(NAME_KEY);
    }
}
