/*
 * Fansbook access token that passes the fansbook_* key names to OAuth2AccessToken in the order
 * account id, access token, remind-in, refresh token. Refreshing is not implemented, so every
 * refresh attempt reports failure.
 */
package com.zalverel.app.framework.oauth.fansbook;

import com.zalverel.app.framework.oauth.OAuth2AccessToken;

public class FansbookAccessToken extends OAuth2AccessToken {

    private static final long serialVersionUID = 1L;
    public static final String FANSBOOK_USER_ID = "fansbook_user_id";
    public static final String FANSBOOK_ACCOUNT_ID = "fansbook_account_id";
    public static final String FANSBOOK_ACCESS_TOKEN = "fansbook_access_token";
    public static final String FANSBOOK_REFRESH_TOKEN = "fansbook_refresh_token";
    public static final String FANSBOOK_REMIND_IN = "fansbook_remind_in";
    
    public FansbookAccessToken() {
        super(FANSBOOK_ACCOUNT_ID, FANSBOOK_ACCESS_TOKEN, FANSBOOK_REMIND_IN, FANSBOOK_REFRESH_TOKEN);
    }
    
    @Override
    public boolean refreshAccessToken() {
        // Returns false without sending any refresh request.
        return false;
    }

}
