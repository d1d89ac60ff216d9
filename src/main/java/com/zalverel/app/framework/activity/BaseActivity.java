/*
 * Base class for the app's activities. It keeps a static list of live activities, adding each in
 * onCreate, removing it in onDestroy and finishing them all in exit. It also binds and wires the
 * shared title bar and reports resume and pause to MobclickAgent. Background work goes through
 * executeTask, which keeps the latest ExecuteAsyncTask: onTaskStart cancels it when the network is
 * down, and onDestroy cancels it when the screen goes away. Dialogs are built on demand in
 * onCreateDialog from the ids declared here, attached to the parent activity when there is one.
 */
package com.zalverel.app.framework.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalverel.app.R;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.task.ExecuteAsyncTask;
import com.zalverel.app.framework.utils.NetworkUtil;
import com.zalverel.app.v3.TipLogin;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 所有活动基类，负责实现公共的接口
 * 
 * 
 */
public abstract class BaseActivity extends Activity implements ExecuteAsyncTask.TaskListener,
		View.OnClickListener {
	private static final String TAG = BaseActivity.class.getSimpleName();

	/** 正在加载数据对话框 */
	protected static final int DIALOG_PLEASE_WAIT = 1000;

	/** 退出程序确认 */
	protected static final int DIALOG_SHOW_EXIST_CONFIRM = 1001;

	/** 网络连接出错 */
	protected static final int DIALOG_NETWORK_ERROR = 1002;
	
	/** 显示登录提示 */
	protected static final int DIALOG_SHOW_LOGIN = 1003;
	
	/** 显示当前位置设置提示 */
	protected static final int DIALOG_LOCATION_ERROR = 1004;

	/**
	 * These fields hold this activity's own title bar views, set by initTitlebar.
	 */
	protected Button mLeftButton;

	protected Button mRightButton;

	protected TextView mTitle;

	protected ImageView mImgShu;
	/**
	 * These three static strings are shared by every activity in the process, so a value set on
	 * one screen is seen by all the others. Each starts as "不限".
	 */
	public static String where="不限";//地点
	public static String find="不限";//找谁
	public static String what="不限";//主题
	/**
	 * Created on the first addActivity call and iterated by exit. It holds each activity until
	 * that activity's onDestroy removes it.
	 */
	public static ArrayList<Activity> actset;
	
	protected RelativeLayout rlone;
	protected LayoutInflater mInflater;
	private static final int LOCATION_SETTING = 50;
	/**
	 * Only the most recently started task is kept. A second executeTask call replaces it, after
	 * which the earlier task can no longer be reached for cancelling.
	 */
	private ExecuteAsyncTask mAsynctask;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = getLayoutInflater();
		// Registration runs on every creation, so a recreated activity is added again as a new
		// instance.
		addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (actset != null) {
			actset.remove(this);
		}
		
		// cancel(true) also interrupts the worker thread if the task is already running.
		if (mAsynctask!=null && !mAsynctask.isCancelled()) {
			mAsynctask.cancel(true);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Must stay paired with the MobclickAgent.onPause call in onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sdk_title_bar_btn_left) {
			onClickLeftButton();
		} else if (v.getId() == R.id.sdk_title_bar_btn_right) {
			onClickRightButton();
		}
	}

	/**
	 * Returns the parent when this activity is embedded in another, otherwise itself. The dialog
	 * code uses it so dialogs attach to the window that is actually shown.
	 */
	public Activity getActivity() {
		Activity activity = getParent();
		if (activity == null) {
			activity = this;
		}
		return activity;
	}

	public final void showMyDialog(int id) {
		getActivity().showDialog(id);
	}

	/**
	 * Shows the localized back text on the left; the null right text hides the right button.
	 */
	protected void initTitlebar(String title) {
		initTitlebar(title, getString(R.string.sdk_back), null);
	}

	protected void initTitlebar(String title, String right) {
		initTitlebar(title, getString(R.string.sdk_back), right);
	}

	/**
	 * Only looks the views up, including rlone. No text or listeners are set, so callers configure
	 * the buttons afterwards.
	 */
	protected void initTitlebar() {
		mTitle = ((TextView) findViewById(R.id.sdk_title_bar_tv_title));
		mLeftButton = ((Button) findViewById(R.id.sdk_title_bar_btn_left));
		mRightButton = ((Button) findViewById(R.id.sdk_title_bar_btn_right));
		mImgShu = (ImageView) findViewById(R.id.sdk_title_bar_img_shu);
		rlone = (RelativeLayout) findViewById(R.id.rlone);
	}

	/**
	 * With a null title nothing is looked up, so the button helpers rely on an earlier binding
	 * call. A null left or right text makes that button INVISIBLE.
	 */
	protected void initTitlebar(String title, String left, String right) {
		if (title != null) {
			mTitle = ((TextView) findViewById(R.id.sdk_title_bar_tv_title));
			mLeftButton = ((Button) findViewById(R.id.sdk_title_bar_btn_left));
			mRightButton = ((Button) findViewById(R.id.sdk_title_bar_btn_right));
			mImgShu = (ImageView) findViewById(R.id.sdk_title_bar_img_shu);
			mTitle.setText(title);
			initTitlebarLeftButton(left);
			initTitlebarRightButton(right);
		}
	}

	protected void initTitlebarLeftButton(String title) {
		if (title != null) {
			mLeftButton.setVisibility(View.VISIBLE);
			mLeftButton.setText(title);
			mLeftButton.setOnClickListener(this);
		} else {
			mLeftButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A positive resource id shows the button with that background and clears its text; zero or a
	 * negative id hides it. This overload attaches no click listener, so clicks depend on one set
	 * earlier.
	 */
	protected void initTitlebarLeftButton(int backgroundId) {
		if (backgroundId > 0) {
			mLeftButton.setVisibility(View.VISIBLE);
			mLeftButton.setBackgroundResource(backgroundId);
			mLeftButton.setText("");
		} else {
			mLeftButton.setVisibility(View.INVISIBLE);
		}
	}

	protected void initTitlebarRightButton(int backgroundId) {
		if (backgroundId > 0) {
			mRightButton.setVisibility(View.VISIBLE);
			mRightButton.setBackgroundResource(backgroundId);
			mRightButton.setText("");
			mRightButton.setOnClickListener(this);
		} else {
			mRightButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The current state is checked first, so the setter runs only when the state actually changes.
	 */
	protected void enableTitlebarLeftButton() {
		if (!mLeftButton.isEnabled()) {
			mLeftButton.setEnabled(true);
		}
	}

	protected void disableTitlebarLeftButton() {
		if (mLeftButton.isEnabled()) {
			mLeftButton.setEnabled(false);
		}
	}

	protected void initTitlebarRightButton(String title) {
		if (title != null) {
			mRightButton.setVisibility(View.VISIBLE);
			mRightButton.setText(title);
			mRightButton.setOnClickListener(this);
		} else {
			mRightButton.setVisibility(View.INVISIBLE);
		}
	}

	protected void enableTitlebarRightButton() {
		if (!mRightButton.isEnabled()) {
			mRightButton.setEnabled(true);
		}
	}

	protected void disableTitlebarRightButton() {
		if (mRightButton.isEnabled()) {
			mRightButton.setEnabled(false);
		}
	}

	/**
	 * By default the left button closes the activity; subclasses override this to change it.
	 */
	protected void onClickLeftButton() {
		finish();
	}

	/**
	 * Empty by default; subclasses that show a right button override it.
	 */
	protected void onClickRightButton() {

	}

	/**
	 * The task and its listener are handed to ExecuteAsyncTask, and the new instance replaces
	 * mAsynctask before it starts.
	 */
	protected void executeTask(BaseTask task, ExecuteAsyncTask.TaskListener listener) {
		mAsynctask = new ExecuteAsyncTask(task, listener);
		mAsynctask.execute();
	}

	@Override
	public void onTaskStart(Object result) {
		// Without network, shows a short toast and cancels the task held in mAsynctask, which is
		// the one most recently passed to executeTask.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.sdk_error_network_unreachable,
					Toast.LENGTH_SHORT).show();
			mAsynctask.cancel(true);
		}
	}

	@Override
	public void onTaskFinished(Object result) {

	}

	protected void showToast(String msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}

	protected void showToast(String msg, int length) {
		Toast.makeText(this, msg, length).show();
	}

	protected boolean validateAction() {
		boolean valid = true;
		// Guests get the login prompt dialog and false, so callers should drop the action; any
		// other user gets true.
		if (UserManager.getInstance().isGuest()) {
			showDialog(BaseActivity.DIALOG_SHOW_LOGIN);
			valid = false;
		}
		return valid;
	}

	/** 把Activity对象加入到一个集合中 */
	public static void addActivity(Activity act) {
		if (actset == null) {
			actset = new ArrayList<Activity>();
		}
		actset.add(act);

	}

	/** 完全退出 */
	public void exit() {
		// 关闭所有Activity
		if (actset != null) {
			// Every registered activity is asked to finish, then this one. The package restart
			// request, the process kill and System.exit(10) follow in that order.
			for (Activity actitem : actset) {
				if (actitem != null) {
					System.out.println("结束activity");
					System.out.println(actitem.getClass());
					actitem.finish();

				}
			}
		}

		finish();
		ActivityManager activityMgr = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityMgr.restartPackage(getPackageName());
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);// 退出进程，返回值为10
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		// The progress dialog can be cancelled, so Back dismisses it; callers otherwise remove it
		// by this id when their task ends.
		case DIALOG_PLEASE_WAIT: {
			ProgressDialog progressDialog = new ProgressDialog(
					getParent() == null ? this : getParent());
			progressDialog.setMessage(getString(R.string.sdk_comment_please_waiting));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			dialog = progressDialog;
		}
			break;

		case DIALOG_SHOW_EXIST_CONFIRM: {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getParent() == null ? this : getParent());
			builder.setTitle(R.string.sdk_exit_app);
			builder.setMessage(R.string.sdk_exit_app_tips);
			// exit() finishes every registered activity and ends the process.
			builder.setPositiveButton(R.string.sdk_comment_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 退出程序
							exit();
							finish();
						}
					});
			builder.setNegativeButton(R.string.sdk_comment_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			return builder.create();
		}

		case DIALOG_NETWORK_ERROR: {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getParent() == null ? this : getParent());
			builder.setTitle(R.string.sdk_dialog_network_error_title);
			builder.setMessage(R.string.sdk_dialog_network_error_content);
			builder.setPositiveButton(R.string.sdk_dialog_network_error_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent;
							// API levels above 10 open the public wireless settings action. Older
							// levels launch the settings app's WirelessSettings screen by explicit
							// component.
							if (Build.VERSION.SDK_INT > 10) {
								intent = new Intent(
										Settings.ACTION_WIRELESS_SETTINGS);
							} else {
								intent = new Intent();
								ComponentName comp = new ComponentName(
										"com.android.settings",
										"com.android.settings.WirelessSettings");
								intent.setComponent(comp);
								intent.setAction("android.intent.action.VIEW");
							}
							startActivity(intent);
						}
					});
			// Declining dismisses the dialog and closes this activity. setCancelable(false) below
			// leaves these buttons as the only way out.
			builder.setNegativeButton(R.string.sdk_dialog_network_error_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							finish();
						}
					});
			builder.setCancelable(false);
			return builder.create();
		}
		case DIALOG_SHOW_LOGIN:
			// TipLogin is shown right away with the parent-aware context instead of being returned
			// for the framework to manage.
			TipLogin dialog2 = new TipLogin(getActivity());
			dialog2.show();
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	/**
	 * 隐藏软键盘
	 */
	protected void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		// With no focused view the decor view is used. If there is no window token, for example
		// before the window is attached, nothing is hidden.
		if (view == null) {
			view = getWindow().getDecorView();
		}

		if (view != null) {
			IBinder binder = view.getWindowToken();
			if (binder != null) {
				imm.hideSoftInputFromWindow(binder,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 显示软键盘
	 */
	protected void showSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view == null) {
			view = getWindow().getDecorView();
		}

		if (view != null) {
			IBinder binder = view.getWindowToken();
			if (binder != null) {
				// The keyboard is hidden first and then requested again with SHOW_IMPLICIT for the
				// same view.
				imm.hideSoftInputFromWindow(binder,
						InputMethodManager.HIDE_NOT_ALWAYS);
				imm.showSoftInput(view,
						InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}
}
