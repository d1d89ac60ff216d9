/*
 * Displays one FAQ's title and text, taken from the Faq serialized into the starting intent under
 * EXTRA_FAQ. If that extra is missing, only a log line is written and the text views keep their
 * layout contents.
 */
package com.zalverel.app.module.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.utils.LogUtil;

/** “关于帮助”的点击每条问题后跳转到的详细页面 */
public class FaqDetailActivity extends CommonActivity implements InitData {

	/**
	 * Intent key the launcher must use when putting the Faq; with any other key the screen stays
	 * unfilled.
	 */
	public static final String EXTRA_FAQ = "extra_faq";
	private TextView faqTitle;
	private TextView faqText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_detail_layout);
		getViews();
		setListeners();
		init();
	}

	@Override
	public void getViews() {
		faqTitle = (TextView) findViewById(R.id.faq_detail_layout_title_textview);
		faqText = (TextView) findViewById(R.id.faq_detail_layout_text_textview);
	}

	@Override
	public void setListeners() {

	}

	@Override
	public void init() {
		initTitlebar(getString(R.string.faq_detail));
		Faq faq = (Faq) getIntent().getSerializableExtra(EXTRA_FAQ);
		if(faq != null) {
			faqTitle.setText(faq.getTitle());
			faqText.setText(faq.getText());
		} else {
			LogUtil.log("fansbook", "null");
		}
	}

}
