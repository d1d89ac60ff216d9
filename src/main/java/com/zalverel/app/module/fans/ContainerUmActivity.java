package com.zalverel.app.module.fans;

import android.os.Bundle;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;

/**
 * Stand-in for the host of the Umeng app-recommendation wall (an ad service that cannot be had
 * here): a plain screen whose layout says so; back closes it.
 */
public class ContainerUmActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umeng_app);
		initTitlebar(getString(R.string.fans_recommend));
	}

}
