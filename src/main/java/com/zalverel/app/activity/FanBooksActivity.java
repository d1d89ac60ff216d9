/*
 * Runs a start screen where the visitor picks a location, a sex and a topic, then taps go to reach
 * the main screen. Half a second after creation, a handler message checks the network, initialises
 * HttpClientHelper and calls doCheckAccount. That opens the main screen when a stored token is
 * valid and otherwise requests the users count; when offline, a connectivity receiver repeats
 * those steps later. Tapping go with no signed-in user saves the picks to preferences and requests
 * a guest token, otherwise it reruns the check. Task results arrive in onTaskFinished, which
 * stores token fields, shows the count and navigates.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import com.zalverel.app.v3.TipSex;
import com.zalverel.app.v3.TipSheng;
import com.zalverel.app.v3.TipWhat;
import com.igexin.slavesdk.MessageManager;

import org.json.JSONException;

public class FanBooksActivity extends BaseActivity{
	
	/**
	 * Handler message codes dispatched by mHandler: MESSAGE_WHAT_CONFIG runs the network and
	 * account check, MESSAGE_WHAT_GUEST_TOKEN starts the guest token request.
	 */
	private static final int MESSAGE_WHAT_CONFIG = 0;
    
    private static final int MESSAGE_WHAT_GUEST_TOKEN = 2;
    /**
     * Assigned only by the offline branch of mHandler so onDestroy can unregister it; it stays
     * null when the network was available at check time.
     */
    private BroadcastReceiver mReceiver;    
    
    /**
     * Province names from the search_province_name_list array resource, loaded in onCreate and
     * used as the choices of the location picker.
     */
    private String[] mArrProvinceName;
    
    private TextView mMemberNumsView;
    
    Button btngo,btnWhere,btnWhan,btnWhat;
    
    TextView tvlogin;

    RelativeLayout rlgo;
    
    /**
     * Set to true before each guest-token or config request, and cleared when a task finishes
     * without a response or when task 10 or 80 returns a response.
     */
    private boolean disableOps = true;

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs when LoginActivity returns, whatever the request or result code: a valid token now
        // opens the main screen, otherwise the users count is requested again.
        doCheckAccount(false);
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.fanmain);
    	super.onCreate(savedInstanceState);
    	initView();
		init();
        mArrProvinceName = getResources().getStringArray(R.array.search_province_name_list);
        MessageManager.getInstance().initialize(this.getApplicationContext());
	}
	
	
	private void init() {
        // The thread only schedules a message and ends, so the config check itself runs on the
        // thread that owns mHandler about 500 ms later.
        AsyncConfigThread configThread  = new AsyncConfigThread();
        configThread.start();
    }

    class AsyncConfigThread extends Thread {

        @Override
        public void run() {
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
	
	/**
	 * Created in a field initializer while the activity is constructed, so it is bound to the main
	 * thread's Looper and every message, including the one sent from AsyncConfigThread, is handled
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_CONFIG:
                    if (NetworkUtil.isNetworkAvailable(FanBooksActivity.this)) {
                        HttpClientHelper.getInstance().init();
                        doCheckAccount(true);
                    } else {
                        // no network: wait for connectivity before continuing
                        showDialog(DIALOG_NETWORK_ERROR);
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                        // When connectivity returns, this performs the same HttpClientHelper init
                        // and account check as the online branch.
                        mReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (NetworkUtil.isNetworkAvailable(context)) {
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
                    // Sent by the go button after the picks are saved; the token result comes back
                    // in onTaskFinished as task id 10.
                    doGuestTokenTask();
                    break;
            }
        }
    };	
	
	

    private void initView() {
		btngo = (Button) findViewById(R.id.btngo);

    	tvlogin = (TextView) findViewById(R.id.tvlogin);
    	tvlogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(FanBooksActivity.this, LoginActivity.class);
				// onActivityResult does not read the request code, so any code would trigger the
				// same account recheck.
				startActivityForResult(i, 1);
			}
		});
    	
        mMemberNumsView = (TextView) findViewById(R.id.tv_welcome_count);
		
    	btnWhere = (Button) findViewById(R.id.btnWhere);
    	btnWhan = (Button) findViewById(R.id.btnWhan);
    	btnWhat = (Button) findViewById(R.id.btnWhat);
    	rlgo = (RelativeLayout) findViewById(R.id.rlgo);
    	
    	btnWhere.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chosen province name is kept in where and shown on the button;
				// gotoMainActivity later passes it as the "where" extra.
				new TipSheng(getActivity(), "所在地", mArrProvinceName, new TipSheng.OnResult() {

					@Override
					public void getResult(String result, int w) {
						where = result;
						btnWhere.setText(where);
					}
				}	
				).show();
			}
		});
    	
    	btnWhan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The sex picker reports its choice into find; the go button later maps it to "f"
				// or "m".
				new TipSex(getActivity(), new TipSheng.OnResult() {

					@Override
					public void getResult(String result, int w) {
						find = result;
						btnWhan.setText(find);
					}
				}	
				).show();
				
			}
		});
    	
    	btnWhat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new TipWhat(getActivity(), new TipSheng.OnResult() {

					@Override
					public void getResult(String result, int w) {
						// An empty result is ignored, so what and the button text keep their
						// previous value.
						if (!"".equals(result)) {
							what = result;
							btnWhat.setText(what);
						}
					}
				}	

				).show();
			}
		});

    	
        btngo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// disableOps starts true and is cleared only in onTaskFinished, so taps during the
				// initial check or while a request is pending do nothing.
				if (disableOps) {
					return;
				}
				// With no signed-in user the picks become the search settings for a guest session;
				// city is fixed to the literal "不限" and key_scope_limit to "1".
				if (UserManager.getInstance().getUser() == null) {
                    PreferenceUtil.getInstance().putString(
                            "key_province", where);
                    PreferenceUtil.getInstance().putString(
                            "key_city", "不限");					
                    PreferenceUtil.getInstance().putString(
                            "key_scope_limit", "1");
					
                    // Only the exact string "女士" maps to "f"; any other choice, including a null
                    // find when the sex picker was never used, maps to "m".
                    PreferenceUtil.getInstance().putString(
                            "key_sex",
                            "女士".equals(find) ? "f" : "m");
                    PreferenceUtil.getInstance().putString(
                            "key_word", what);

                    // Set before posting so a second tap cannot queue another guest-token request
                    // before this one finishes.
                    disableOps = true;
                    mHandler.sendEmptyMessage(MESSAGE_WHAT_GUEST_TOKEN);
                } else {
                    // A signed-in user just reruns the config check, which opens the main screen
                    // if the stored token is valid.
                    disableOps = true;
                    mHandler.sendEmptyMessage(MESSAGE_WHAT_CONFIG);
                }
			}
		});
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
        // unregisterReceiver throws for a receiver that was never registered, so the call is
        // skipped when the offline branch never ran.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onTaskFinished(Object object) {
        BaseTask task = (BaseTask) object;
        Response resp = task.getResponse();
        // With no response, the progress dialog is removed and disableOps is cleared so the go
        // button can be used again.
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
                        // On success the account id, access token, expiry and refresh token are
                        // copied onto the shared token held by UserManager, while the user id goes
                        // to preferences under "user_id".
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
                    	
                    	// Failure also opens the main screen; the error body is parsed after
                    	// navigation has started, and only error code 10217 shows the
                    	// account-or-password toast.
                    	gotoMainActivity();
                    	
                        ErrorResponse errorResp = new ErrorResponse(
                                resp.asJsonObject());
                        if (errorResp.getErrorCode() == 10217) {
                            showToast(getString(R.string.sdk_login_account_or_password_is_error));
                        }
                    }
                    break;
                case 80: // users count task
                    disableOps = false;
                    removeDialog(DIALOG_PLEASE_WAIT);
                    if (resp.getStatusCode() == 200) {
                        // count stays 0 if "user_counts" is missing or not an int; a body of
                        // {"user_counts": 152} shows 152 through the format string, one without
                        // the key shows 0.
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
                        // A non-200 count response closes this screen.
                        finish();
                    }
                    break;
            }
        }

    }

    private void showPanel() {
    }


    
    private void gotoMainActivity() {
        Intent intent = new Intent();
        // Only the path-style main screen receives the three picks as extras; the other main
        // screen gets none.
        if (ChannelManager.getInstance().isPathStyle()) {
            intent.setClass(FanBooksActivity.this, MainPathActivity.class);
            
            intent.putExtra("where", where);	//地区筛选条件
            intent.putExtra("what", what);		//关注点过滤条件
            intent.putExtra("find", find);		//性别过滤条件
            
        } else {
            intent.setClass(FanBooksActivity.this, MainActivity.class);
        }
        startActivity(intent);
        // finish removes this start screen, so Back from the main screen does not return here.
        finish();
    }

    /**
     * Its response arrives in onTaskFinished as task id 80.
     */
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
        // token; valid opens the main screen directly, otherwise the users count is fetched for
        // the welcome text.
        OAuth2AccessToken token = new FansbookAccessToken();

        if (token.isAccessTokenValid()) {
            gotoMainActivity();
        } else {
            doUsersCountTask();
        }
    }
    
    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first Back event (repeat count 0) calls exit and consumes the key; repeats from
        // a held key and all other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            exit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
}
