/*
 * Shows whether the user is authorized with Sina, QQ and RenRen, and lets a tap on each status
 * label toggle that state. Each refresh method reads the provider's token from UserManager. It
 * then sets the label and an isXAuthorized field, which onClick uses to choose between dropping
 * the authorization and starting the OAuth web flow. The web screen is started for a result with
 * request codes 0, 1 and 2. onActivityResult refreshes only the provider whose code comes back.
 * Per-provider flags keep the first refresh in init silent.
 */
package com.zalverel.app.module.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.oauth.qq.QQOAuth;
import com.zalverel.app.framework.oauth.renren.RenRenOAuth;
import com.zalverel.app.framework.oauth.sina.SinaOAuth;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.Utility;

public class AuthorizeSettingsActivity extends CommonActivity implements InitData {
	
	/**
	 * Request codes for the OAuth web screen; onActivityResult maps each one back to its
	 * provider's refresh method.
	 */
	public static final int AUTHORIZE_SINA = 0;
	
	public static final int AUTHORIZE_QQ = 1;
	
	public static final int AUTHORIZE_RENREN = 2;

	private TextView mTvSina;
	
	private TextView mTvQQ;
	
	private TextView mTvRenRen;
	
	private boolean isSinaAuthorized;
	
	private boolean isQQAuthorized;
	
	private boolean isRenRenAuthorized;
	
	/**
	 * Set true on the first tap of the matching label and never cleared. The refresh in init
	 * therefore shows no toast, but every later refresh of that provider shows a success or
	 * failure toast.
	 */
	private boolean mFlag;
	
	private boolean mFlagQQ;
	
	private boolean mFlagRenRen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authorize_settings_layout);
		getViews();
		setListeners();
		init();
	}
	
	@Override
	public void getViews() {
		mTvSina = (TextView) findViewById(R.id.auth_layout_sina_status);
		mTvQQ = (TextView) findViewById(R.id.auth_layout_qq_status);
		mTvRenRen = (TextView) findViewById(R.id.auth_layout_renren_status);
	}

	@Override
	public void setListeners() {
		mTvSina.setOnClickListener(this);
		mTvQQ.setOnClickListener(this);
		mTvRenRen.setOnClickListener(this);
	}

	@Override
	public void init() {
		initTitlebar(getString(R.string.setting_authorize_label));
		initTitlebarLeftButton(R.drawable.sdk_path_menu);
		refreshSinaButton();
		refreshQQButton();
		refreshRenRenButton();
	}
	
	/**
	 * The label and toast follow isAccessTokenValid at the moment of the call. If a web flow ends
	 * without a valid token, the toast reports failure.
	 */
	private void refreshSinaButton() {
		if (UserManager.getInstance().getSinaToken().isAccessTokenValid()) {
			isSinaAuthorized = true;
			mTvSina.setText(R.string.setting_authorize_true);
			if (mFlag) {
				showToast(getString(R.string.setting_authorize)+getString(R.string.success));
			}
		} else {
			isSinaAuthorized = false;
			mTvSina.setText(R.string.setting_authorize_false);
			if (mFlag) {
				showToast(getString(R.string.setting_authorize)+getString(R.string.failure));
			}
		}
	}
	
	private void refreshQQButton() {
		if (UserManager.getInstance().getQQToken().isAccessTokenValid()) {
			isQQAuthorized = true;
			mTvQQ.setText(R.string.setting_authorize_true);
			if (mFlagQQ) {
				showToast(getString(R.string.setting_authorize)+getString(R.string.success));
			}
		} else {
			isQQAuthorized = false;
			mTvQQ.setText(R.string.setting_authorize_false);
			if (mFlagQQ) {
				showToast(getString(R.string.setting_authorize)+getString(R.string.failure));
			}
		}
	}
	
	private void refreshRenRenButton() {
		if (UserManager.getInstance().getRenRenToken().isAccessTokenValid()) {
			isRenRenAuthorized = true;
			mTvRenRen.setText(R.string.setting_authorize_true);
			if (mFlagRenRen) {
				showToast(getString(R.string.setting_authorize)+getString(R.string.success));
			}
		} else {
			isRenRenAuthorized = false;
			mTvRenRen.setText(R.string.setting_authorize_false);
			if (mFlagRenRen) {
				showToast(getString(R.string.setting_authorize)+getString(R.string.failure));
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode and data are ignored; the token state in UserManager is re-read whatever the
		// web screen returned.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AUTHORIZE_SINA) {
			refreshSinaButton();
		} else if (requestCode == AUTHORIZE_QQ) {
			refreshQQButton();
		} else if (requestCode == AUTHORIZE_RENREN) {
			refreshRenRenButton();
		}
	}

	@Override
	public void onTaskFinished(Object object) {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.auth_layout_sina_status:
			// When already authorized, the token's remind-in value is set to zero and validity is
			// re-read at once, so the label shows whatever the token now reports. Otherwise the
			// OAuth URL opens in a web screen whose result returns through onActivityResult.
			mFlag = true;
			if (isSinaAuthorized) {
				UserManager.getInstance().getSinaToken().setRemindIn(0L);
				refreshSinaButton();
			} else {
				Utility.showWebViewActivity(this, SinaOAuth.buildOAuth2Url(), 2, AUTHORIZE_SINA);
			}
			break;
		case R.id.auth_layout_qq_status:
			mFlagQQ = true;
			if (isQQAuthorized) {
				UserManager.getInstance().getQQToken().setRemindIn(0L);
				refreshQQButton();
			} else {
				Utility.showWebViewActivity(this, QQOAuth.buildOAuth2Url(), 5, AUTHORIZE_QQ);
			}
			break;
		case R.id.auth_layout_renren_status:
			mFlagRenRen = true;
			if (isRenRenAuthorized) {
				UserManager.getInstance().getRenRenToken().setRemindIn(0L);
				refreshRenRenButton();
			} else {
				Utility.showWebViewActivity(this, RenRenOAuth.buildOAuth2Url(), 8, AUTHORIZE_RENREN);
			}
			break;

		default:
			break;
		}
		// The base class still receives every click, including the three labels handled above.
		super.onClick(v);
	}
	
}
