/*
 * Passes the qq_* key names to OAuth2AccessToken in the order uid, access token, remind-in,
 * refresh token. Refreshing is not implemented and always reports failure.
 */
package com.zalverel.app.framework.oauth.qq;

import com.zalverel.app.framework.oauth.OAuth2AccessToken;

/**
 * QQ access_token
 */
public class QQAccessToken extends OAuth2AccessToken {

    private static final long serialVersionUID = 1L;
    public static final String QQ_UID = "qq_uid";
    public static final String QQ_ACCESS_TOKEN = "qq_access_token";
    public static final String QQ_REFRESH_TOKEN = "qq_refresh_token";
    public static final String QQ_REMIND_IN = "qq_remind_in";
    
    public QQAccessToken() {
        super(QQ_UID, QQ_ACCESS_TOKEN, QQ_REMIND_IN, QQ_REFRESH_TOKEN);
    }
    
    @Override
    public boolean refreshAccessToken() {
        // Returns false without sending any refresh request.
        return false;
    }

}
