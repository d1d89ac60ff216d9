/*
 * Settings screen with three rows, about, terms and privacy, each of which opens the matching
 * activity when tapped.
 */
package com.zalverel.app.module.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;

public class AboutActivity extends CommonActivity implements InitData {

	private View mAbountView;
	private View mTermsView;
	private View mPrivacyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		init();
	}

	@Override
	public void init() {
		initTitlebar(getString(R.string.setting_about_label));
		// Views are found here and given this activity as their click listener, which is why
		// getViews and setListeners are empty.
		mAbountView = findViewById(R.id.about_layout_about);
		mAbountView.setOnClickListener(this);
		mTermsView = findViewById(R.id.about_layout_terms);
		mTermsView.setOnClickListener(this);
		mPrivacyView = findViewById(R.id.about_layout_privacy);
		mPrivacyView.setOnClickListener(this);
	}

	@Override
	public void getViews() {
	}

	@Override
	public void setListeners() {
	}

	@Override
	public void onClick(View v) {
		// Each of the three ids starts its own activity with a plain Intent; any other id falls to
		// default and only reaches the base class.
		switch (v.getId()) {
		case R.id.about_layout_about: {
			Intent intent = new Intent(this, AboutAppActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.about_layout_terms: {
			Intent intent = new Intent(this, TermsActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.about_layout_privacy: {
			Intent intent = new Intent(this, PrivacyActivity.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
		// Runs after the switch for every click, matched or not, so the base class's own click
		// handling still happens.
		super.onClick(v);
	}

}
