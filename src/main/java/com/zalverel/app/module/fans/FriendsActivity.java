/*
 * Shows the current user's mutual-follow list with pull-to-refresh and footer load-more, following
 * the same pattern as FansPullToRefreshActivity but on its own. onCreate reads the user, wires
 * views and listeners, then init sends the first FriendsTask for page 1. Results come back in
 * onTaskFinished under task id 98, the id FriendsTask sets; a success replaces or appends the
 * adapter, and a null response or failure goes through resetLoadingState.
 */
package com.zalverel.app.module.fans;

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

public class FriendsActivity extends BaseActivity implements InitData,
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshListView.OnChangeStateListener {

	private static final String TAG = FriendsActivity.class.getSimpleName();
	/**
	 * The logged-in user whose account id goes with every request; it is read once in onCreate.
	 */
	User user;
	private PullToRefreshListView mPullToRefreshListView;

	private ListView mListview;

	private RelativeLayout mListFootLayout;

	private TextView mMore;
	/**
	 * The footer's original text, saved so it can be restored after no_more_info has been shown.
	 */
	private CharSequence mMoreText;

	private RelativeLayout mLoading;

	/**
	 * Starts at 1, so the first request asks for page 1.
	 */
	private int mPage =1;
	
	private boolean isMore;
	
	private FansAdapter mFansAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fans_friends_layout);
		// Must run before init, because doFriendsTask reads user.
		user = UserManager.getInstance().getUser();
		getViews();
		setListeners();
		init();

	}

	@Override
	public void getViews() {
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_to_refresh_view_layout_container);
		// Both header heights are set to 45 directly on the list view's fields.
		mPullToRefreshListView.mCurRefreshViewHeight = 45;
		mPullToRefreshListView.TOP_LAYOUTHEIGHT = 45;
		mListview = mPullToRefreshListView.getList();
		mListFootLayout = (RelativeLayout)LayoutInflater.from(this).inflate(
				R.layout.listitem_footer_layout, null);
		mMore = (TextView)mListFootLayout.findViewById(R.id.listitem_footer_layout_more_textview);
		mMoreText = mMore.getText();
		mLoading = (RelativeLayout)mListFootLayout
				.findViewById(R.id.listitem_footer_layout_loading_layout);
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
		initTitlebar(getString(R.string.my_friends));
		doFriendsTask();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.listitem_footer_layout_more_textview:
			LoadingMoreWeibo();
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		User user = (User)parent.getItemAtPosition(position);
		if (user != null) {
			Utility.showZoneActivity(this, user);
		}
	}

	@Override
	public void onChangeState(PullToRefreshListView container, final int state) {
		switch (state) {
		// Only state 3 reloads from page 1; all other states are ignored.
		case 3:
			mPage = 1;
			doFriendsTask();
			break;
		}

	}

	/**
	 * The page is bumped before the request goes out; resetLoadingState undoes it if the request
	 * fails.
	 */
	public void LoadingMoreWeibo() {
		isMore = true;
		mPage++;
		mMore.setVisibility(View.GONE);
		mLoading.setVisibility(View.VISIBLE);
		doFriendsTask();

	}

	public void doFriendsTask() {
		FriendsTask task = new FriendsTask();
		task.setPage(String.valueOf(mPage));
		task.setUserId(user.getAccountId());
		executeTask(task, this);

	}

	/**
	 * Undoes a load-more (page decrement and footer restored) or ends the refresh header, e.g. a
	 * failed page 3 returns mPage to 2.
	 */
	private void resetLoadingState() {
		if (isMore) {
			isMore = false;
			mPage--;
			mMore.setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.GONE);
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask)object;
		Response resp = task.getResponse();
		// A null response is logged and the header or footer is returned to idle.
		if (resp == null) {
			LogUtil.log(TAG, "response is null");
			resetLoadingState();
			return;
		}
		// Only id 98, the FriendsTask id, is handled; results from other tasks are ignored.
		switch (task.getTaskId()) {
		case 98: {
			if (resp.getStatusCode() == 200) {
				ArrayList<User> userList = User.constructUsers(resp.asJsonObject());
				if (isMore) {
					isMore = false;
					mMore.setVisibility(View.VISIBLE);
					mLoading.setVisibility(View.GONE);
					// Appending needs an mFansAdapter created by an earlier refresh.
					mFansAdapter.addUsers(userList);
					mFansAdapter.notifyDataSetChanged();
				} else {
					mPullToRefreshListView.onRefreshComplete();
					mFansAdapter = new FansAdapter(userList, this);
					mListview.setAdapter(mFansAdapter);
				}
				// An empty page shows no_more_info, and a non-empty page restores the saved text,
				// so a later refresh can bring the "more" prompt back.
				if (userList == null || userList.size() == 0) {
					mMore.setText(R.string.no_more_info);
				} else {
					mMore.setText(mMoreText);
				}

			} else {
				resetLoadingState();
			}
		}
			break;

		}

	}

}
