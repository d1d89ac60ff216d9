/*
 * Lets the user sign in, either with account and password against the app's own backend or through
 * the Sina, QQ and RenRen authorization pages opened in WebViewActivity, and also opens
 * RegisterActivity. A password login runs a token task and, on success, chains a user-info task.
 * onTaskFinished tells the two apart by task id, keeps the wait dialog up across both and closes
 * the screen at the end. Every screen started from here returns through onActivityResult, which
 * closes this one once UserManager holds a valid access token.
 */
package com.zalverel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.WebViewActivity;
import com.zalverel.app.framework.api.users.UsersShowTask;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.ErrorResponse;
import com.zalverel.app.framework.oauth.OAuth2AccessToken;
import com.zalverel.app.framework.oauth.OAuth2AccessTokenResponse;
import com.zalverel.app.framework.oauth.OAuth2AccessTokenTask;
import com.zalverel.app.framework.oauth.qq.QQOAuth;
import com.zalverel.app.framework.oauth.renren.RenRenOAuth;
import com.zalverel.app.framework.oauth.sina.SinaOAuth;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.PreferenceUtil;

/**
 * 登录页面，提供账号密码登录以及新浪、QQ、人人第三方登录入口
 */
public class LoginActivity extends CommonActivity {
	private static final String TAG = LoginActivity.class.getSimpleName();

	protected static final int DIALOG_FAST_REGISTER_PROMPT = 0;

	protected static final int DIALOG_PLEASE_WAIT = 1000;

	public static final String EXTRA_LOGIN_TYPE = "extra_login_type";

	/** 切换账号 */
	public static final int LOGIN_TYPE_CHANGE_ACCOUNT = 0;
	/** 第一次登录 */
	public static final int LOGIN_TYPE_FIRST_LOGIN = 1;
	/** 选择账号 */
	public static final int LOGIN_TYPE_SELECT_ACCOUNT = 2;

	private Button mBtnLogin;

	private Button mBtnRegist;

	private EditText mEtAccount;

	private EditText mEtPassword;

	private Button mBtnSinaAuth;

	private Button mBtnQQAuth;

	private Button mBtnRenRenAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first, and setContentView must come before init because init looks
		// up its views in this layout.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sdk_login_layout);

		init();
	}

	/** 初始化数据 */
	private void init() {
		// 初始化标题栏
		initTitlebar(getString(R.string.sdk_login_title));

		// 初始化视图
		mEtAccount = (EditText) findViewById(R.id.login_layout_fansbook_account_edittext);
		mEtPassword = (EditText) findViewById(R.id.login_layout_fansbook_password_edittext);
		mBtnLogin = (Button) findViewById(R.id.login_layout_login_button);
		mBtnRegist = (Button) findViewById(R.id.login_layout_fast_registration_button);
		mBtnSinaAuth = (Button) findViewById(R.id.btn_login_sina);
		mBtnQQAuth = (Button) findViewById(R.id.btn_login_qq);
		mBtnRenRenAuth = (Button) findViewById(R.id.btn_login_renren);

		// All five buttons share this activity as their listener, so onClick dispatches on the
		// view id.
		mBtnLogin.setOnClickListener(this);
		mBtnRegist.setOnClickListener(this);
		mBtnSinaAuth.setOnClickListener(this);
		mBtnQQAuth.setOnClickListener(this);
		mBtnRenRenAuth.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every screen started here uses request code 1, so the request and result codes are not
		// checked. Only the shared token's validity decides whether this screen closes.
		if (UserManager.getInstance().getAccessToken().isAccessTokenValid()) {
			this.finish(); // 已登录，关闭当前activity
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		// Each third-party button passes its provider's authorization URL and its own type value
		// (1, 4 or 7) to the web view. Ids not handled here go to the superclass handler.
		if (v.getId() == R.id.login_layout_login_button) {
			// 点击登陆
			doInputIsEmpty();
		} else if (v.getId() == R.id.login_layout_fast_registration_button) {
			// 注册
			doRegister();
		}
		// 以下为登录第三方页面
		else if (v.getId() == R.id.btn_login_sina) {
			// 新浪登陆页面
			showWebViewActivity(SinaOAuth.buildOAuth2Url(), 1);
		} else if (v.getId() == R.id.btn_login_qq) {
			// QQ登陆页面
			showWebViewActivity(QQOAuth.buildOAuth2Url(), 4);
		} else if (v.getId() == R.id.btn_login_renren) {
			showWebViewActivity(RenRenOAuth.buildOAuth2Url(), 7);
		} else {
			super.onClick(v);
		}
	}

	public void showWebViewActivity(String url, int type) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("extra_url", url);
		intent.putExtra("extra_type", type);
		// Request code 1 is shared with doRegister, and onActivityResult does not tell the two
		// apart.
		startActivityForResult(intent, 1);
	}

	private void doInputIsEmpty() {
		String account = mEtAccount.getText().toString();
		String password = mEtPassword.getText().toString();
		// Both fields must be non-empty. For example, an account with a blank password only shows
		// the empty-field toast and starts no task. The wait dialog opened here is removed in
		// onTaskFinished.
		if (!(TextUtils.isEmpty(account) || TextUtils.isEmpty(password))) {
			showDialog(DIALOG_PLEASE_WAIT);
			doOauth2AccessTokenTask(account, password);
		} else {
			Toast.makeText(this, getString(R.string.sdk_login_account_or_password_is_empty), Toast.LENGTH_SHORT).show();
		}
	}

	private void doRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * 登陆自己后台
	 */
	private void doOauth2AccessTokenTask(String account, String password) {
		OAuth2AccessTokenTask task = new OAuth2AccessTokenTask();
		task.setAccountId(account);
		task.setPassword(password);
		// The password grant carries the password both as the password and as the grant value.
		task.setGrantType("password");
		task.setGrantValue(password);
		executeTask(task, LoginActivity.this);
	}

	@Override
	public void onTaskFinished(Object result) {
		BaseTask task = (BaseTask) result;
		Response resp = task.getResponse();
		// A missing response only removes the wait dialog and keeps the screen open, so the user
		// can try again.
		if (resp == null) {
			LogUtil.log(TAG, "response is null");
			removeDialog(DIALOG_PLEASE_WAIT);
			return;
		}

		switch (task.getTaskId()) {
		case 10:
			// On 200 the stored preferences are cleared before the new token is written into
			// UserManager's shared token object. The user-info task then runs while the wait
			// dialog is still shown.
			if (resp.getStatusCode() == 200) {
				PreferenceUtil.getInstance().clear();
				OAuth2AccessTokenResponse tokenResponse = new OAuth2AccessTokenResponse(resp.asJsonObject());
				OAuth2AccessToken accessToken = UserManager.getInstance().getAccessToken();
				accessToken.setAccessToken(tokenResponse.getAccessToken());
				doUsersShowTask();
			} else {
				removeDialog(DIALOG_PLEASE_WAIT);
				ErrorResponse errorResponse = new ErrorResponse(resp.asJsonObject());
				// Error code 10217 keeps the screen open and shows the account-or-password error
				// toast; any other error closes the login screen.
				if (errorResponse.getErrorCode() == 10217) {
					showToast(getString(R.string.sdk_login_account_or_password_is_error));
				} else {
					finish();
				}
			}
			break;
		case 47:
			// The user record and its id are saved only on 200, but the dialog is removed and the
			// screen closes whatever the status.
			if (resp.getStatusCode() == 200) {
				UserManager.getInstance().setUser(resp.asJsonObject());
				PreferenceUtil.getInstance().putString("user_id",
						UserManager.getInstance().getUser().getId());
				if (UserManager.getInstance().isNewUser()) {
					UserManager.getInstance().setOldUser();
				}
			}
			removeDialog(DIALOG_PLEASE_WAIT);
			finish();
			break;
		}
	}

	/**
	 * 登录成功后，获取用户个人信息
	 */
	private void doUsersShowTask() {
		UsersShowTask task = new UsersShowTask();
		executeTask(task, this);
	}

	/**
	 * 判断当前时间与上一次时间的间隔是否小于24小时
	 * 
	 * @param currentTime
	 *            当前时间
	 * @param lastTime
	 *            上一次的时间
	 * @return 间隔小于24小时返回true
	 */
	public boolean isTimeWithin24Hour(long currentTime, long lastTime) {
		// Hours are counted with integer division, so the fraction is dropped. 86,399,999 ms gives
		// 23 and returns true, while exactly 86,400,000 ms gives 24 and returns false. A lastTime
		// later than currentTime gives a negative difference and also returns true.
		long disMil = currentTime - lastTime;

		return ((disMil / (1000 * 60 * 60)) < 24) ? true : false;
	}
}
