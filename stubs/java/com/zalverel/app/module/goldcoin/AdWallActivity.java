/*
 * Stand-in for the ad wall, an ad service (offers of apps to download for coins) that cannot be
 * had here: a plain screen with the ad wall's title and no offers, so it gives no coins.
 */
package com.zalverel.app.module.goldcoin;

import android.os.Bundle;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;

public class AdWallActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.limei_adwall);
		initTitlebar(getString(R.string.limei_download_app_for_gold_coin));
	}

}
