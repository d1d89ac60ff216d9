/*
 * Shows the FAQ list. init starts a FaqsTask; when it finishes with task id 84 and status 200, the
 * parsed entries become a new FaqAdapter on the list. Tapping an entry opens the detail screen for
 * that Faq.
 */
package com.zalverel.app.module.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.Utility;

public class FaqActivity extends CommonActivity implements InitData, AdapterView.OnItemClickListener {
	
	private ListView mListview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_layout);
		getViews();
		setListeners();
		init();
	}

	@Override
	public void getViews() {
		mListview = (ListView) findViewById(R.id.faq_layout_listview);
	}

	@Override
	public void setListeners() {
		mListview.setOnItemClickListener(this);
	}

	@Override
	public void init() {
		// The request starts here, so the list stays empty until the response arrives.
		initTitlebar("常见问题");
		doFaqsTask();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		// The cast relies on FaqAdapter, whose items are Faq objects.
		Faq faq = (Faq) parent.getItemAtPosition(position);
		Utility.showFaqDetailActivity(this, faq);
	}
	
	private void doFaqsTask() {
		FaqsTask task = new FaqsTask();
		executeTask(task, this);
	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		// A null response or a status other than 200 leaves the list unchanged and shows no
		// message.
		if (resp != null) {
			switch (task.getTaskId()) {
			case 84:
				if (resp.getStatusCode() == 200) {
					mListview.setAdapter(new FaqAdapter(
							Faq.constructFaqs(resp.asJsonObject())));
				}
				break;
			default:
				break;
			}
		}
	}
	
}
