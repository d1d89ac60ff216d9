/*
 * Shows a user's followers in a pull-to-refresh list and fetches them page by page with a
 * followers task. onCreate finds the views, wires the listeners, then reads the user id and name
 * from the intent and requests page 1. Every reply arrives in onTaskFinished. A pull refresh sets
 * mPage back to 1, and its reply replaces the adapter. A footer tap raises mPage and sets isMore,
 * and its reply is appended. isMore and mPage are the shared state that tells onTaskFinished which
 * path the pending reply belongs to.
 */
package com.zalverel.app.module.fans;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.BaseActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.Utility;
import com.zalverel.app.framework.view.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 粉丝列表
 */
public class MyFansActivity extends BaseActivity implements InitData,
        View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshListView.OnChangeStateListener {

	private static final String TAG = MyFansActivity.class.getSimpleName();

	private PullToRefreshListView mPullToRefreshListView;

	private ListView mListview;

	private FansAdapter mMyFansAdapter;
	/**
	 * True only while a footer load-more request is pending; onTaskFinished reads it to choose
	 * append over replace, then clears it.
	 */
	private boolean isMore;
	private int mPage = 1;
	private String mUserId;
	private RelativeLayout mListFootLayout;
	private RelativeLayout mLoading;
	private TextView mMore;
	/**
	 * Footer label as inflated, kept so it can be restored after the no-more text has been shown.
	 */
	private CharSequence mMoreText;
	private String mUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fans_myfans_layout);
		// Views must exist before listeners are set, and init starts the first fetch, whose reply
		// touches the footer views.
		getViews();
		setListeners();
		init();
	}

	@Override
	public void getViews() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_view_layout_container);
		mPullToRefreshListView.mCurRefreshViewHeight = 45;
		mPullToRefreshListView.TOP_LAYOUTHEIGHT = 45;
		mListview = mPullToRefreshListView.getList();

		mListFootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.listitem_footer_layout, null);
		mMore = (TextView) mListFootLayout
				.findViewById(R.id.listitem_footer_layout_more_textview);
		mMoreText = mMore.getText();

		mLoading = (RelativeLayout) mListFootLayout
				.findViewById(R.id.listitem_footer_layout_loading_layout);
		// Added before setAdapter runs in onTaskFinished; the footer's list item is null, which
		// onItemClick skips.
		mListview.addFooterView(mListFootLayout);
	}

	@Override
	public void setListeners() {
		mPullToRefreshListView.setOnChangeStateListener(this);
		mListview.setOnItemClickListener(this);
		mMore.setOnClickListener(this);
	}

	@Override
	public void init() {

		Intent intent = getIntent();
		mUserId = intent.getStringExtra("extra_user_id");
		mUserName = intent.getStringExtra("extra_user_name");
		if (UserManager.getInstance().isCurrentUser(mUserId)) {
			initTitlebar(getString(R.string.my_fans));
		} else {
			initTitlebar(String.format(getString(R.string.whose_fans),
					mUserName));
		}
		doFriendshipsFollowersTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.listitem_footer_layout_more_textview:
			LoadingMoreWeibo();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		User user = (User) parent.getItemAtPosition(position);
		if (user != null) {
			Utility.showZoneActivity(this, user);
		}
	}

	@Override
	public void onChangeState(PullToRefreshListView container, int state) {
		switch (state) {
		// Only state 3 is handled: paging restarts at 1, and while isMore is false the reply
		// replaces the adapter.
		case 3:
			mPage = 1;
			doFriendshipsFollowersTask();
			break;
		default:
			break;
		}
	}

	public void LoadingMoreWeibo() {
		isMore = true;
		mPage += 1;
		mMore.setVisibility(View.GONE);
		mLoading.setVisibility(View.VISIBLE);
		doFriendshipsFollowersTask();
	}

	public void doFriendshipsFollowersTask() {

		FriendshipsFollowersTask task = new FriendshipsFollowersTask();
		task.setUserId(mUserId);
		task.setPage(String.valueOf(mPage));
		executeTask(task, this);
	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		// Without a response the footer or refresh header is returned to idle.
		if (resp == null) {
			LogUtil.log(TAG, "response is null");
		}
		switch (task.getTaskId()) {
		// Only replies with task id 74 are handled, and success also needs status 200.
		case 74:
			if (resp != null && resp.getStatusCode() == 200) {
				ArrayList<User> mList = User.constructUsers(resp
						.asJsonObject());
				if (isMore) {
					isMore = false;
					mMore.setVisibility(View.VISIBLE);
					mLoading.setVisibility(View.GONE);
					// Appends to the adapter built by the earlier first-page reply.
					mMyFansAdapter.addUsers(mList);
					mMyFansAdapter.notifyDataSetChanged();
				} else {
					mPullToRefreshListView.onRefreshComplete();
					// A fresh adapter, so a refresh drops every page appended before it.
					mMyFansAdapter = new FansAdapter(mList, this);
					mListview.setAdapter(mMyFansAdapter);
				}
				// An empty page turns the footer into the no-more notice; any non-empty page
				// brings back the original label.
				if (mList == null || mList.size() == 0) {
					mMore.setText(R.string.no_more_info);
				} else {
					mMore.setText(mMoreText);
				}
			} else if (isMore) {
				isMore = false;
				// Undoes the increment from LoadingMoreWeibo, e.g. a failed page 3 request leaves
				// mPage at 2, so the next tap asks for page 3 again.
				mPage -= 1;
				mMore.setVisibility(View.VISIBLE);
				mLoading.setVisibility(View.GONE);
			} else {
				mPullToRefreshListView.onRefreshComplete();
			}
			break;
		default:
			break;
		}
	}
}
