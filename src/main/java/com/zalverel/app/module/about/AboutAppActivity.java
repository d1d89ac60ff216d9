/*
 * Screen that fetches the app's about text when created and shows it, along with two images, once
 * the server answers with status 200.
 */
package com.zalverel.app.module.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.task.ExecuteAsyncTask;
import com.zalverel.app.framework.utils.LogUtil;

import org.json.JSONObject;

public class AboutAppActivity extends CommonActivity implements InitData, ExecuteAsyncTask.TaskListener {

	private static final String TAG = AboutAppActivity.class.getSimpleName();

	private TextView mAbout;
	private ImageView mChengxindanwei;
	private ImageView mHuiyuandanwei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_app_layout);
		init();
	}

	@Override
	public void init() {
		initTitlebar(getString(R.string.setting_about));
		mAbout = (TextView) findViewById(R.id.about_app_layout_about);
		mChengxindanwei = (ImageView) findViewById(R.id.about_app_layout_chengxindanwei);
		mHuiyuandanwei = (ImageView) findViewById(R.id.about_app_layout_huiyuandanwei);

		// Started from init, so one request goes out per onCreate; the result comes back through
		// onTaskFinished.
		doApplicationAboutTask();
	}

	@Override
	public void getViews() {
	}

	@Override
	public void setListeners() {
	}

	private void doApplicationAboutTask() {
		ApplicationAboutTask task = new ApplicationAboutTask();
		executeTask(task, this);
	}

	@Override
	public void onTaskFinished(Object object) {
		// The listener receives the finished task itself, which is cast back to read its response
		// and id.
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		if (resp == null) {
			LogUtil.log(TAG, "response is null");
		} else {
			switch (task.getTaskId()) {
			// 108 is the id ApplicationAboutTask sets in its constructor, so only that task's
			// result is handled here.
			case 108:
				// Any other status leaves the text empty and the images as laid out; a missing
				// "about" key gives an empty string from optString.
				if (resp.getStatusCode() == 200) {
					JSONObject result = resp.asJsonObject();
					mAbout.setText(result.optString("about"));
					mChengxindanwei.setVisibility(View.VISIBLE);
					mHuiyuandanwei.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		super.onClick(v);
	}
	
}
