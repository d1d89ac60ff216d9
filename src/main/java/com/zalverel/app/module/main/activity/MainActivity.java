package com.zalverel.app.module.main.activity;

import com.zalverel.app.R;

/**
 * First form of the grid home screen: it shows its layout. Its area issue completes it.
 */
public class MainActivity extends MainAbstractActivity {

	@Override
	protected int getConfigMainLayoutId() {
		return R.layout.t1_main_layout;
	}

	@Override
	protected void onIMChange(String type) {
	}

}
