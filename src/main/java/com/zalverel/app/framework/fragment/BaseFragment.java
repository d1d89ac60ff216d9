/*
 * Base for fragments that share a title bar with a left and right button and run background work
 * through ExecuteAsyncTask. A subclass sets mView, then calls one of the initTitlebar overloads.
 * That overload looks up the title text and the buttons inside mView and registers this fragment
 * as their click listener. onClick then sends clicks on the two buttons to onClickLeftButton and
 * onClickRightButton, which do nothing unless overridden. executeTask keeps the task it starts in
 * mAsyncTask, so onTaskStart can cancel it when no network is available.
 */
package com.zalverel.app.framework.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.task.ExecuteAsyncTask;
import com.zalverel.app.framework.utils.NetworkUtil;

public abstract class BaseFragment extends Fragment implements
		ExecuteAsyncTask.TaskListener, View.OnClickListener {

	/**
	 * Holds the task most recently started by executeTask. Each call replaces it, so onTaskStart
	 * can only cancel the latest one.
	 */
	protected ExecuteAsyncTask mAsyncTask;

	/**
	 * Root view that every initTitlebar overload searches for the title bar views. It must be set
	 * before any of them is called.
	 */
	protected View mView;
	protected Button btnLeft;
	protected Button btnRight;
	protected TextView txvTitle;
	protected ImageView imgNewMsgCount;
	protected TextView txvNewMsgCount;
	protected RelativeLayout layoutNewMsg;

	@Override
	public void onTaskStart(Object taskId) {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			mAsyncTask.cancel(true);
		}
	}

	@Override
	public void onTaskFinished(Object obj) {
	}

	@Override
	public void onClick(View v) {
		// Only the two title bar button ids are handled. A click from any other view that uses
		// this listener is ignored.
		if (v.getId() == R.id.sdk_title_bar_btn_left) {
			onClickLeftButton();
		} else if (v.getId() == R.id.sdk_title_bar_btn_right) {
			onClickRightButton();
		}
	}

	protected void onClickLeftButton() {
	}

	protected void onClickRightButton() {
	}

	protected void executeTask(BaseTask task, ExecuteAsyncTask.TaskListener listener) {
		mAsyncTask = new ExecuteAsyncTask(task, listener);
		// The work comes from the task passed to the constructor, so execute gets no arguments (a
		// BaseTask argument, being a Runnable, would pick the static AsyncTask.execute(Runnable)).
		mAsyncTask.execute();
	}

	/**
	 * Looks up the title and both buttons and wires both for clicks, leaving their backgrounds and
	 * visibility as the layout defines them. A null title skips the whole setup.
	 */
	protected void initTitlebar(String title) {
		if (title != null) {
			txvTitle = (TextView) mView.findViewById(R.id.sdk_title_bar_tv_title);
			txvTitle.setText(title);
			btnLeft = (Button) mView.findViewById(R.id.sdk_title_bar_btn_left);
			btnLeft.setOnClickListener(this);
			btnRight = (Button) mView.findViewById(R.id.sdk_title_bar_btn_right);
			btnRight.setOnClickListener(this);
		}
	}

	/**
	 * 初始化标题栏左按钮
	 * 
	 * @param title
	 * @param leftResId
	 */
	protected void initTitlebarLeftButton(String title, int leftResId) {
		initTitlebar(title, leftResId, 0);
	}

	/**
	 * 初始化标题栏右按钮
	 * 
	 * @param title
	 * @param rightResId
	 */
	protected void initTitlebarRightButton(String title, int rightResId) {
		initTitlebar(title, 0, rightResId);
	}

	/**
	 * 初始化标题栏
	 * 
	 * @param title
	 *            标题
	 * @param leftResId
	 *            左按钮背景资源
	 * @param rightResId
	 *            右按钮背景资源
	 */
	protected void initTitlebar(String title, int leftResId, int rightResId) {
		// The buttons are looked up only when title is non-null. With a null title, btnLeft and
		// btnRight must already have been found by an earlier initTitlebar call.
		if (title != null) {
			txvTitle = (TextView) mView.findViewById(R.id.sdk_title_bar_tv_title);
			txvTitle.setText(title);
			btnLeft = (Button) mView.findViewById(R.id.sdk_title_bar_btn_left);
			btnRight = (Button) mView.findViewById(R.id.sdk_title_bar_btn_right);
		}
		// A resource id of 0 or less hides the button with INVISIBLE rather than GONE, so it keeps
		// its space in the layout. A hidden button also gets no click listener.
		if (leftResId > 0) {
			btnLeft.setBackgroundResource(leftResId);
			btnLeft.setOnClickListener(this);
		} else {
			btnLeft.setVisibility(View.INVISIBLE);
		}
		if (rightResId > 0) {
			btnRight.setBackgroundResource(rightResId);
			btnRight.setOnClickListener(this);
		} else {
			btnRight.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Text-based variant. A non-null leftTitle shows the left button with the fixed back
	 * background but does not put leftTitle on it as text. A non-null rightTitle becomes the right
	 * button's text.
	 */
	protected void initTitlebar(String title, String leftTitle, String rightTitle) {
		if (title != null) {
			txvTitle = (TextView) mView.findViewById(R.id.sdk_title_bar_tv_title);
			txvTitle.setText(title);
			btnLeft = (Button) mView.findViewById(R.id.sdk_title_bar_btn_left);
			btnRight = (Button) mView.findViewById(R.id.sdk_title_bar_btn_right);
		}
		if (leftTitle != null) {
			btnLeft.setOnClickListener(this);
			btnLeft.setBackgroundResource(R.drawable.sdk_bg_btn_back_normal);
		} else {
			btnLeft.setVisibility(View.INVISIBLE);
		}
		if (rightTitle != null) {
			btnRight.setOnClickListener(this);
			btnRight.setText(rightTitle);
		} else {
			btnRight.setVisibility(View.INVISIBLE);
		}
	}

}
