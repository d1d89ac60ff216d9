/*
 * Runs a welcome screen with register, login and guest buttons whose panels stay invisible until
 * the member count loads. Half a second after creation, a handler message checks the network,
 * initialises HttpClientHelper and calls doCheckAccount, which opens the main screen for a valid
 * stored token and otherwise requests the users count; when offline, a connectivity receiver
 * repeats those steps. Register and login open other screens and recheck the account when they
 * return, while guest requests a guest token. onTaskFinished handles both requests, showing the
 * panels on a count or saving the token and navigating, and re-enables the buttons through
 * disableOps.
 */
package com.zalverel.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalverel.app.ChannelManager;
import com.zalverel.app.R;
import com.zalverel.app.framework.activity.BaseActivity;
import com.zalverel.app.framework.net.HttpClientHelper;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.ErrorResponse;
import com.zalverel.app.framework.oauth.OAuth2AccessToken;
import com.zalverel.app.framework.oauth.OAuth2AccessTokenResponse;
import com.zalverel.app.framework.oauth.OAuth2AccessTokenTask;
import com.zalverel.app.framework.oauth.fansbook.FansbookAccessToken;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.NetworkUtil;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.module.main.activity.MainActivity;
import com.zalverel.app.module.main.activity.MainPathActivity;
import com.zalverel.app.module.main.task.UsersCountTask;
import com.igexin.slavesdk.MessageManager;

import org.json.JSONException;

public class FansBookActivity extends BaseActivity {
    /**
     * Handler message codes dispatched by mHandler: the first runs the network and account check,
     * the second starts the guest token request.
     */
    private static final int MESSAGE_WHAT_CONFIG = 0;
    
    private static final int MESSAGE_WHAT_GUEST_TOKEN = 2;
    
    /**
     * Assigned only by the offline branch of mHandler; onDestroy unregisters it when non-null.
     */
    private BroadcastReceiver mReceiver;
    
    /**
     * The wall, count and toolbar containers are hidden in initView and shown together by
     * showPanel after a successful count response.
     */
    private View mWallView;

    private View mCountView;
    
    private TextView mMemberNumsView;
    
    private Button mRegisterBtn;
    
    private Button mLoginBtn;
    
    private Button mGuestBtn;
    
    private View mToolbarView;
    
    /**
     * While true, onClick ignores every button. It starts true and is cleared when a task finishes.
     */
    private boolean disableOps = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.info("onCreate");
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById finds nothing until a content
        // view exists.
        setContentView(R.layout.fansbook_layout);
        initView();
        init();
        MessageManager.getInstance().initialize(getApplicationContext());
    }

    @Override
    protected void onStart() {
        LogUtil.info("onStart");
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        LogUtil.info("onDestroy");
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    private void initView() {
        mWallView = (View)findViewById(R.id.ll_welcome_wall);

        mCountView = (View) findViewById(R.id.ll_welcome_count);
        mToolbarView = (View) findViewById(R.id.ll_welcome_toolbar);
        
        // Called after the three containers are looked up, since hidePanel dereferences them.
        hidePanel();
        
        mMemberNumsView = (TextView) findViewById(R.id.tv_welcome_count);
        
        mRegisterBtn = (Button) findViewById(R.id.btn_welcome_sign);
        // The activity itself is the listener for all three buttons; onClick tells them apart by
        // view id.
        mRegisterBtn.setOnClickListener(this);
        
        mLoginBtn = (Button) findViewById(R.id.btn_welcome_login);
        mLoginBtn.setOnClickListener(this);
        
        mGuestBtn = (Button) findViewById(R.id.btn_welcome_guest);
        mGuestBtn.setOnClickListener(this);
    }

    private void init() {
        AsyncConfigThread configThread  = new AsyncConfigThread();
        configThread.start();
    }

    class AsyncConfigThread extends Thread {

        @Override
        public void run() {
            // Only schedules the check on mHandler about 500 ms later; the check itself runs on
            // the main thread.
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CONFIG, 500);
        }
    }

    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                dismissDialog(DIALOG_NETWORK_ERROR);
                init();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs when the register or login screen returns; both use request code 1 and neither code
        // nor result is checked, so a valid token now leads to the main screen and otherwise the
        // count is fetched again.
        doCheckAccount(false);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's Looper and
     * the message from AsyncConfigThread is handled on the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_CONFIG:
                    if (NetworkUtil.isNetworkAvailable(FansBookActivity.this)) {
                        HttpClientHelper.getInstance().init();
                        doCheckAccount(true);
                    } else {
                        // no network: wait for connectivity before continuing
                        showDialog(DIALOG_NETWORK_ERROR);
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                        mReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (NetworkUtil.isNetworkAvailable(context)) {
                                    // When connectivity returns, this runs the HttpClientHelper
                                    // init and the account check.
                                    dismissDialog(DIALOG_NETWORK_ERROR);
                                    HttpClientHelper.getInstance().init();
                                    doCheckAccount(true);
                                }
                            }
                        };
                        registerReceiver(mReceiver, filter);
                    }
                    break;
                case MESSAGE_WHAT_GUEST_TOKEN:
                    doGuestTokenTask();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Every button is ignored until the first task has finished, because disableOps starts
        // true and is cleared only in onTaskFinished.
        if (disableOps) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_welcome_sign:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_welcome_login:
                Intent intent1 = new Intent(this, LoginActivity.class);
                startActivityForResult(intent1, 1);
                break;
            case R.id.btn_welcome_guest:
                // Set before posting, and cleared again when the guest token response arrives, so
                // repeated taps cannot queue extra requests.
                disableOps = true;
                mHandler.sendEmptyMessage(MESSAGE_WHAT_GUEST_TOKEN);
                break;
        }
        // The base class sees every click that passes the disableOps check, but not the ones
        // dropped above.
        super.onClick(v);
    }

    @Override
    public void onTaskFinished(Object object) {
        BaseTask task = (BaseTask) object;
        Response resp = task.getResponse();
        // With no response, the dialog is removed and the buttons are enabled again.
        if (resp == null) {
            disableOps = false;
            removeDialog(DIALOG_PLEASE_WAIT);
        } else {
            // Any task id other than 10 or 80 falls through the switch and leaves disableOps and
            // the progress dialog unchanged.
            switch (task.getTaskId()) {
                case 10: // access token task
                    disableOps = false;
                    removeDialog(DIALOG_PLEASE_WAIT);
                    if (resp.getStatusCode() == 200) {
                        // All stored preferences are wiped before the new user id is written, so
                        // values from any earlier session do not remain alongside the new token.
                        PreferenceUtil.getInstance().clear();
                        OAuth2AccessTokenResponse tokenResp = new OAuth2AccessTokenResponse(
                                resp.asJsonObject());
                        PreferenceUtil.getInstance().putString(
                                "user_id", tokenResp.getUserId());
                        OAuth2AccessToken token = UserManager.getInstance()
                                .getAccessToken();
                        token.setUserId(tokenResp.getAccountId());
                        token.setAccessToken(tokenResp.getAccessToken());
                        token.setRemindIn(tokenResp.getExpiresIn());
                        token.setRefreshToken(tokenResp.getRefreshToken());
                        
                        gotoMainActivity();
                    } else {
                        // Failure ends this screen; error code 10217 first shows the
                        // account-or-password toast.
                        ErrorResponse errorResp = new ErrorResponse(
                                resp.asJsonObject());
                        if (errorResp.getErrorCode() == 10217) {
                            showToast(getString(R.string.sdk_login_account_or_password_is_error));
                        }
                        finish();
                    }
                    break;
                case 80: // users count task
                    disableOps = false;
                    removeDialog(DIALOG_PLEASE_WAIT);
                    if (resp.getStatusCode() == 200) {
                        // count stays 0 if "user_counts" is missing or not an int; a body of
                        // {"user_counts": 152} shows 152, one without the key shows 0.
                        int count = 0;
                        try {
                            count = resp.asJsonObject()
                                    .getInt("user_counts");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mMemberNumsView.setText(String.format(
                                getString(R.string.main_welcome_member_nums_format),
                                count));
                        showPanel();
                    } else {
                        // A non-200 count leaves the panels hidden and closes the screen.
                        finish();
                    }
                    break;
            }
        }

    }

    private void showPanel() {
        mToolbarView.setVisibility(View.VISIBLE);
        mCountView.setVisibility(View.VISIBLE);
        mWallView.setVisibility(View.VISIBLE);
    }

    private void hidePanel() {
        mWallView.setVisibility(View.INVISIBLE);
        mCountView.setVisibility(View.INVISIBLE);
        mToolbarView.setVisibility(View.INVISIBLE);
    }

    private void gotoMainActivity() {
        Intent intent = new Intent();
        // No extras are passed to either main screen; finish removes this welcome screen from the
        // back stack.
        if (ChannelManager.getInstance().isPathStyle()) {
            intent.setClass(FansBookActivity.this, MainPathActivity.class);
        } else {
            intent.setClass(FansBookActivity.this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    private void doUsersCountTask() {
        UsersCountTask task = new UsersCountTask();
        executeTask(task, this);
    }
    
    /**
     * Requests a token with grant type "guest"; the response arrives in onTaskFinished as task id
     * 10.
     */
    private void doGuestTokenTask() {
        OAuth2AccessTokenTask task = new OAuth2AccessTokenTask();
        task.setGrantType("guest");
        executeTask(task, this);
    }  
    
    private void doCheckAccount(boolean start) {
        // A new FansbookAccessToken is built on each call and asked whether it holds a valid
        // token; valid opens the main screen directly, otherwise the users count is fetched and
        // the panels wait for it.
        OAuth2AccessToken token = new FansbookAccessToken();

        if (token.isAccessTokenValid()) {
            gotoMainActivity();
        } else {
            doUsersCountTask();
        }
    }
}
