package com.zalverel.app.module.goldcoin;

import android.os.Bundle;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;

/**
 * First form of this screen: it shows its layout. Its area issue completes it.
 */
public class GoldCoinActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gold_coin_main);
	}

}
