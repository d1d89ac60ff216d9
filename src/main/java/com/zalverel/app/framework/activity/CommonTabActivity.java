/*
 * Base for tab activities with a shared title bar whose left button closes the activity, plus a
 * login prompt for guests. initTitlebar must be called after the layout is set and before the
 * button setters, which use the fields it fills. showMyDialog routes dialogs to a hosting parent
 * activity when there is one.
 */
package com.zalverel.app.framework.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.FormatUtil;
import com.zalverel.app.v3.TipLogin;

public class CommonTabActivity extends TabActivity implements View.OnClickListener {
	
	protected Button mTitlebarLeftButton;
	protected Button mTitlebarRightButton;
	protected TextView mTitlebarText;

	protected static final int DIALOG_SHOW_LOGIN = 1003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void initTitlebar(String title) {
		mTitlebarLeftButton = (Button) findViewById(R.id.sdk_title_bar_btn_left);
		mTitlebarRightButton = (Button) findViewById(R.id.sdk_title_bar_btn_right);
		mTitlebarText = (TextView) findViewById(R.id.sdk_title_bar_tv_title);	
		mTitlebarLeftButton.setOnClickListener(this);
		mTitlebarRightButton.setOnClickListener(this);
		mTitlebarText.setText(FormatUtil.parseTitle(title));
	}
	protected void initTitlebarLeftButton(int imageResource) {
		// An id of 0 or less hides the button with INVISIBLE, so it still takes its place in the
		// bar; the text is cleared so only the background image shows.
		if (imageResource > 0) {
			mTitlebarLeftButton.setVisibility(View.VISIBLE);
			mTitlebarLeftButton.setBackgroundResource(imageResource);
			mTitlebarLeftButton.setText("");
		} else {
			mTitlebarLeftButton.setVisibility(View.INVISIBLE);
		}
	}
	protected void initTitlebarRightButton(int imageResource) {
		if (imageResource > 0) {
			mTitlebarRightButton.setVisibility(View.VISIBLE);
			mTitlebarRightButton.setBackgroundResource(imageResource);
			mTitlebarRightButton.setText("");
			mTitlebarRightButton.setOnClickListener(this);
		} else {
			mTitlebarRightButton.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void onClick(View view) {
		// Only the left button is handled; clicks on the right button do nothing here unless a
		// subclass overrides onClick.
		switch (view.getId()) {
		case R.id.sdk_title_bar_btn_left:
			finish();
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		// 登录提示
		case DIALOG_SHOW_LOGIN:
			TipLogin tipLogin = new TipLogin(this);
			tipLogin.show();
			break;
		}
		return super.onCreateDialog(id);

	}

	// 登录提示
	protected boolean validateAction() {

		// Returns false for guests after asking for the login dialog, so callers should stop the
		// action; logged-in users get true.
		if (UserManager.getInstance().isGuest()) {
			showDialog(DIALOG_SHOW_LOGIN);
			return false;
		}
		return true;
	}

   public void showMyDialog(int id) {
         Activity tabActivity =  getParent();
         if(tabActivity != null) {
             tabActivity.showDialog(id);
         } else {
        	 showDialog(id);
         }
    }



}
