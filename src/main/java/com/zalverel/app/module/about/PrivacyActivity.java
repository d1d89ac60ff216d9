/*
 * Screen that requests the privacy text when created and shows it in a single TextView once the
 * server answers with status 200.
 */
package com.zalverel.app.module.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.task.ExecuteAsyncTask;
import com.zalverel.app.framework.utils.LogUtil;

import org.json.JSONObject;

public class PrivacyActivity extends CommonActivity implements InitData, ExecuteAsyncTask.TaskListener {

	private static final String TAG = PrivacyActivity.class.getSimpleName();

	private TextView mPrivacy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_layout);
		init();
	}

	@Override
	public void init() {
		initTitlebar(getString(R.string.setting_privacy));
		mPrivacy = (TextView) findViewById(R.id.privacy_layout_privacy);

		// Runs from init, so each onCreate sends one request; the text arrives later through
		// onTaskFinished.
		doApplicationPrivacyTask();
	}

	@Override
	public void getViews() {
	}

	@Override
	public void setListeners() {
	}

	private void doApplicationPrivacyTask() {
		ApplicationPrivacyTask task = new ApplicationPrivacyTask();
		executeTask(task, this);
	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		// A null response is only logged, and the text view keeps its layout content.
		if (resp == null) {
			LogUtil.log(TAG, "response is null");
		} else {
			switch (task.getTaskId()) {
			case 110:
				// Only status 200 fills the view; optString yields an empty string when the
				// "privacy" key is missing.
				if (resp.getStatusCode() == 200) {
					JSONObject result = resp.asJsonObject();
					mPrivacy.setText(result.optString("privacy"));
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		// No click is handled here; every click goes straight to the base class.
		super.onClick(v);
	}

}
