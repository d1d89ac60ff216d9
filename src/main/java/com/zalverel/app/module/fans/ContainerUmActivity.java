package com.zalverel.app.module.fans;

import android.os.Bundle;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;

/**
 * First form of this screen: it shows its layout. Its area issue completes it.
 */
public class ContainerUmActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umeng_app);
	}

}
