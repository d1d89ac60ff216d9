/*
 * Base class for FragmentActivity screens, repeating the task, analytics and title bar handling of
 * BaseActivity without its activity list or its own dialogs. executeTask keeps the latest
 * ExecuteAsyncTask in mAsyncTask; onTaskStart cancels it when there is no network, and onDestroy
 * cancels it if it is still live. Clicks on the left and right title bar buttons reach
 * onClickLeftButton, which finishes by default, and onClickRightButton, which is empty.
 */
package com.zalverel.app.framework.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalverel.app.R;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.task.ExecuteAsyncTask;
import com.zalverel.app.framework.utils.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有活动基类，负责实现公共的接口
 */
public class BaseFragmentActivity extends FragmentActivity implements
		ExecuteAsyncTask.TaskListener, View.OnClickListener {
	protected Button btnLeft;

	protected Button btnRight;

	protected TextView txvTitle;

	/**
	 * Protected so subclasses can check or cancel the running task; it holds only the most recent
	 * one.
	 */
	protected ExecuteAsyncTask mAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mAsyncTask != null && !mAsyncTask.isCancelled()) {
			mAsyncTask.cancel(true);
		}
	}

	@Override
	public void onTaskStart(Object result) {
		// Shows the network-unreachable toast and cancels the stored task, interrupting it if it
		// is running.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast(getString(R.string.sdk_error_network_unreachable));

			mAsyncTask.cancel(true);
		}
	}

	@Override
	public void onTaskFinished(Object result) {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sdk_title_bar_btn_left) {
			onClickLeftButton();
		} else if (v.getId() == R.id.sdk_title_bar_btn_right) {
			onClickRightButton();
		}
	}

	protected void onClickLeftButton() {
		finish();
	}

	protected void onClickRightButton() {

	}

	protected void executeTask(BaseTask task, ExecuteAsyncTask.TaskListener listener) {
		mAsyncTask = new ExecuteAsyncTask(task, listener);
		// The task to run is passed in the constructor, so execute gets no arguments (a BaseTask
		// argument, being a Runnable, would pick the static AsyncTask.execute(Runnable)).
		mAsyncTask.execute();
	}

	protected void initTitlebar(String titleStr) {
		initTitlebar(titleStr, 0, 0);
	}

	protected void initTitlebarLeftButton(String titleStr, int left) {
		initTitlebar(titleStr, left, 0);
	}

	protected void initTitlebarRightButton(String titleStr, int right) {
		initTitlebar(titleStr, 0, right);
	}

	/**
	 * When titleStr is non-null, sets the title and makes this activity the click listener of both
	 * buttons, leaving their visibility and background as the layout defines them. A null title
	 * does nothing.
	 */
	protected void initTitlebar(String titleStr, int left, int right) {
		if (titleStr != null) {
			// Title
			txvTitle = (TextView) this.findViewById(R.id.sdk_title_bar_tv_title);
			txvTitle.setText(titleStr);

			// Left button
			btnLeft = (Button) this.findViewById(R.id.sdk_title_bar_btn_left);
			btnLeft.setOnClickListener(this);

			// Right button
			btnRight = (Button) this.findViewById(R.id.sdk_title_bar_btn_right);
			btnRight.setOnClickListener(this);
		}
	}

	/**
	 * The null-title check guards only the lookups, and the button steps below always run, so with
	 * a null title btnLeft and btnRight must already be bound. A non-null left gets the back
	 * background and a listener, but its text is not shown. A non-null right gets its text and a
	 * listener. A null left or right hides that button.
	 */
	protected void initTitlebar(String titleStr, String left, String right) {
		if (titleStr != null) {
			// Title
			txvTitle = (TextView) this.findViewById(R.id.sdk_title_bar_tv_title);
			txvTitle.setText(titleStr);

			btnLeft = (Button) this.findViewById(R.id.sdk_title_bar_btn_left);
			btnRight = (Button) this.findViewById(R.id.sdk_title_bar_btn_right);
		}

		// Left button
		if (left != null) {
			btnLeft.setOnClickListener(this);
			btnLeft.setBackgroundResource(R.drawable.sdk_bg_btn_back_normal);
		} else {
			btnLeft.setVisibility(View.INVISIBLE);
		}

		// Right button
		if (right != null) {
			btnRight.setOnClickListener(this);
			btnRight.setText(right);
		} else {
			btnRight.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	protected void showToast(String msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}

	protected void showToast(String msg, int length) {
		Toast.makeText(this, msg, length).show();
	}
}
