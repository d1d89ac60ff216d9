package com.zalverel.app.module.zone.activity;

import android.os.Bundle;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;

/**
 * First form of this screen: it shows its layout. Its area issue completes it.
 */
public class ProfileBasicSettingActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone_profile_basic_setting_layout);
	}

}
