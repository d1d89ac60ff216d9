/*
 * Lists the user's blacklist page by page and lets the user remove one entry or clear them all.
 * BlackListTask fetches the page held in mPage. Pulling to refresh reloads page 1, and the
 * footer's "more" label requests the next page. All results arrive in onTaskFinished, keyed by
 * task id: 90 fills the adapter, while 91 and 93 report a removal and reload page 1 on success.
 * isMore records which control started the current list request, so finishListRequest can restore
 * that control and roll the page back on failure.
 */
package com.zalverel.app.module.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.BaseActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.Utility;
import com.zalverel.app.framework.view.PullToRefreshListView;
import com.zalverel.app.module.zone.model.BlackUserAdapter;
import com.zalverel.app.module.zone.task.BlaskListAllDestroyTask;
import com.zalverel.app.module.zone.task.BlaskListDestroyTask;

import java.util.ArrayList;

public class BlackListActivity extends BaseActivity implements InitData,
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshListView.OnChangeStateListener, AdapterView.OnItemLongClickListener {
	private static final String TAG = BlackListActivity.class.getSimpleName();
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListview;
	private Button mBackButton; 
	private BlackUserAdapter mAdapter;
	private TextView mTvEmpty;
	/**
	 * 1-based page for the next list request. It is incremented before a footer load and
	 * decremented again if that load fails.
	 */
	private int mPage = 1;
	/** 底部footview布局 */
	private RelativeLayout mListFootLayout;
	/** “更多”标签 */
	private TextView mMore;
	private CharSequence mMoreText;
	/**
	 * True while a footer-started load is in flight. It decides whether a finished request resets
	 * the footer or ends the pull-to-refresh.
	 */
	private boolean isMore;
	private RelativeLayout mLoading;
	/**
	 * Once true, later requests run without the wait dialog, so only the first request after
	 * creation shows it.
	 */
	private boolean mFirstTimeShowDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_blacklist_layout);
		getViews();
		setListeners();
		init();
		doGetBlackListTask();
	}

	@Override
	public void getViews() {
		mAdapter = new BlackUserAdapter();
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_view_layout_container);
		mPullToRefreshListView.setRefreshViewHeightSize(40);
		mPullToRefreshListView.setLayoutMarginTop(45);
		mListview = mPullToRefreshListView.getList();
		mListview.setAdapter(mAdapter);
		mBackButton = (Button) findViewById(R.id.sdk_title_bar_btn_left);
		mTvEmpty = (TextView) findViewById(R.id.pull_to_refresh_view_layout_list_empty);
		mTvEmpty.setText(getString(R.string.black_list_label_empty));
		// The footer is added with no data, so getItemAtPosition returns null at its position;
		// both item handlers rely on that null check.
		mListFootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.listitem_footer_layout, null);
		mMore = (TextView) mListFootLayout
				.findViewById(R.id.listitem_footer_layout_more_textview);
		// The footer's original text is kept so it can be restored after a no-more message.
		mMoreText = mMore.getText();
		mLoading = (RelativeLayout) mListFootLayout
				.findViewById(R.id.listitem_footer_layout_loading_layout);
		mListview.addFooterView(mListFootLayout);
	}

	@Override
	public void setListeners() {
		mBackButton.setOnClickListener(this);
		mPullToRefreshListView.setOnChangeStateListener(this);
		mListview.setOnItemClickListener(this);
		mMore.setOnClickListener(this);
		mListview.setOnItemLongClickListener(this);
	}

	@Override
	public void init() {
		// the list's own adapter also counts the footer, so check the data adapter
		if (mAdapter.getCount() == 0) {
			// An empty list gets a title bar without the clear button, so clearing is offered only
			// when entries exist; init runs again after each load.
			initTitlebar(getString(R.string.black_list));
			mTvEmpty.setVisibility(View.VISIBLE);
		} else {
			initTitlebar(getString(R.string.black_list), getString(R.string.clear));
			mTvEmpty.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.listitem_footer_layout_more_textview:
			onLoadingMore();
			break;
		// Title bar right button, present only when init added the clear action; it asks for
		// confirmation before anything is sent.
		case R.id.sdk_title_bar_btn_right:
			showBlackListAllDestroyDialog();
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		User user = (User) parent.getItemAtPosition(position);
		if (user != null) {
			Utility.showZoneActivity(this, user);
		}
	}

	@Override
	public void onChangeState(PullToRefreshListView pullToRefreshListView,
			int refreshType) {
		switch (refreshType) {
		// Only refresh type 3 triggers a reload. It restarts from page 1, so the result replaces
		// the adapter contents.
		case 3:
			mPage = 1;
			doGetBlackListTask();
			break;
		}
	}

	public void onLoadingMore() {
		// The footer text is hidden and the spinner shown until finishListRequest swaps them back.
		// Example: on page 2, a tap requests page 3; if that fails, mPage returns to 2.
		isMore = true;
		mPage++;
		mMore.setVisibility(View.GONE);
		mLoading.setVisibility(View.VISIBLE);
		doGetBlackListTask();
	}
	
	public void doGetBlackListTask() {
		BlackListTask task = new BlackListTask();
		task.setPage(mPage);
		executeTask(task, this);
	}

	@Override
	public void onTaskStart(Object object) {
		if(!mFirstTimeShowDialog) {
			showDialog(DIALOG_PLEASE_WAIT);
			mFirstTimeShowDialog = true;
		}
	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		// Dismissed on every finish, whether or not it was shown for this request.
		removeDialog(DIALOG_PLEASE_WAIT);
		if (resp == null) {
			LogUtil.log(TAG, "response is null");
			// Only the list request needs cleanup on a null response; a removal with no response
			// ends without a toast.
			if (task.getTaskId() == 90) {
				finishListRequest(false);
			}
		} else {
			switch (task.getTaskId()) {
			case 90:
				if (resp.getStatusCode() == 200) {
					// Status 200 parses the users; any other status goes to
					// finishListRequest(false) below.
					ArrayList<User> userList = User.constructUsers(resp
							.asJsonObject());
					finishListRequest(true);
					// Page 1 replaces the list, later pages are appended to it.
					if (mPage > 1) {
						mAdapter.addUsers(userList);
					} else {
						mAdapter.reloadUsers(userList);
					}
					mAdapter.notifyDataSetChanged();
					init();
					// An empty page switches the footer to the no-more text. The footer is still
					// shown, so another tap requests the following page.
					if (userList == null || userList.size() == 0) {
						mMore.setText(R.string.no_more_info);
					} else {
						mMore.setText(mMoreText);
					}
				} else {
					finishListRequest(false);
				}
				break;
			case 91:
				// A removal counts as successful only with status 200 and response text containing
				// "ok". On success, page 1 is reloaded so removed users disappear from the list.
				if (resp.getStatusCode() == 200
						&& resp.toString().contains("ok")) {
					showToast(getString(R.string.black_list_destroy_success));
					//重新请求黑名单
					mPage = 1;
					doGetBlackListTask();
				} else {
					showToast(getString(R.string.black_list_destroy_failed));
				}
				break;
			case 93:
				if (resp.getStatusCode() == 200
						&& resp.toString().contains("ok")) {
					showToast(getString(R.string.black_list_all_destroy_success));
					//重新请求黑名单
					mPage = 1;
					doGetBlackListTask();
				} else {
					showToast(getString(R.string.black_list_destroy_failed));
				}
			default:
				break;
			}
		}
	}
	
	/**
	 * Ends whichever loading state the request started. A failed footer load undoes its page
	 * increment, so the next tap retries the same page; a pull refresh just closes its header.
	 */
	private void finishListRequest(boolean success) {
		if (isMore) {
			isMore = false;
			if (!success) {
				mPage--;
			}
			mMore.setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.GONE);
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}
	}
	
	//清空黑名单
	private void doBlackListALLDestroyTask() {
		BlaskListAllDestroyTask task = new BlaskListAllDestroyTask();
		executeTask(task, this);
	}
	
	//解除黑名单
	private void doBlackListDestroyTask(String userId) {
		BlaskListDestroyTask task = new BlaskListDestroyTask();
		task.setUserId(userId);
		executeTask(task, this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer position yields null, and returning false leaves that long press unhandled.
		User user = (User) parent.getItemAtPosition(position);
		if (user == null) {
			return false;
		}
		String userId = user.getId();
		showBlackListDestroyDialog(userId);
		// Consumed, so the long press does not also open the zone.
		return true;
	}
	
	//解除黑名单对话框
	private void showBlackListDestroyDialog(final String userId){
        // The positive listener captures the user id; cancel only closes the dialog and sends
        // nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.black_list_destroy_title);
        builder.setMessage(R.string.black_list_destroy_tips);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	//确定解除黑名单
            	doBlackListDestroyTask(userId);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {}
        });
        builder.create().show();
    }
	
	//清空黑名单对话框
	private void showBlackListAllDestroyDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.black_list_destroy_title);
        builder.setMessage(R.string.black_list_destroy_all_tips);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	//确定清空黑名单
            	doBlackListALLDestroyTask();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {}
        });
        builder.create().show();
    }
	
}
