/*
 * Registers a content observer on the message URI for guests and for users whose access token is
 * valid, and sends users with an invalid token to LoginActivity instead. Changes on that URI or
 * below it are forwarded to onIMChange, which subclasses override.
 */
package com.zalverel.app.framework.activity;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;

import com.zalverel.app.activity.LoginActivity;
import com.zalverel.app.framework.provider.MetaData;
import com.zalverel.app.framework.provider.UserManager;

public abstract class CommonActivity extends BaseActivity  {

	private ContentObserver mIMObserver = new IMObserver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!UserManager.getInstance().isGuest()) {
			if (!UserManager.getInstance().getAccessToken().isAccessTokenValid()) {
				// token invalid
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}  else {
				registerContentObserver();
			}
			
		} else {
			// guest
			registerContentObserver();
		}
		
	}

	protected void onIMChange(String id) {
	};

	protected void onDestroy() {
		super.onDestroy();
		unregisterContentObserver();
	};

	private class IMObserver extends ContentObserver {

		public IMObserver() {
			// new Handler() binds to the looper of the thread that builds the activity, and
			// onChange is delivered there.
			super(new Handler());
		}

		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			// onIMChange always gets a null id from here, so overrides must not rely on it.
			onIMChange(null);
		}
	}

	private void unregisterContentObserver() {
		getContentResolver().unregisterContentObserver(mIMObserver);
	}

	private void registerContentObserver() {
		getContentResolver().registerContentObserver(MetaData.CONTENT_URI_MESSAGE, true,
				mIMObserver);
	}

}
