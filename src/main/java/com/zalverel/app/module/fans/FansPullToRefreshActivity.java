/*
 * Base for paged user lists on top of PullToRefreshActivity; a subclass supplies doTask, which
 * requests page mPage and reports back through onTaskFinished. A pull-to-refresh resets to page 1
 * and replaces the adapter, while a click on the footer's "more" text increments the page and
 * appends to the existing adapter on success. isMore records which of the two is in flight.
 */
package com.zalverel.app.module.fans;

import android.view.View;
import android.widget.AdapterView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.PullToRefreshActivity;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.Utility;
import com.zalverel.app.framework.view.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 粉丝、关注
 */
public abstract class FansPullToRefreshActivity extends PullToRefreshActivity {
	/**
	 * Current page number; it is rolled back when a load-more fails.
	 */
	protected int mPage;

	/**
	 * True while a load-more request is outstanding; it decides between appending and replacing
	 * the adapter.
	 */
	protected boolean isMore;

	protected FansAdapter mAdapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.listitem_footer_layout_more_textview:
			LoadingMore();
			break;
		}
		super.onClick(v);
	}

	/**
	 * The footer swaps its "more" text for a loading view until onTaskFinished restores it.
	 */
	private void LoadingMore() {
		isMore = true;
		mPage++;
		mMore.setVisibility(View.GONE);
		mLoading.setVisibility(View.VISIBLE);
		doTask();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
			doTask();
			break;
		}
	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask)object;
		Response resp = task.getResponse();
		// A failed load-more undoes the page bump, e.g. page 2 fails and mPage goes back to 1, so
		// the next click asks for page 2 again.
		if (isMore && (resp == null || resp.getStatusCode() != 200)) {
			isMore = false;
			mPage--;
			mMore.setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.GONE);
		} else if (resp == null) {
			mPullToRefreshListView.onRefreshComplete();
		}
		// Any non-null response removes the wait dialog and ends the refresh header, even when the
		// status is not 200.
		if (resp != null) {
			removeDialog(DIALOG_PLEASE_WAIT);
			mPullToRefreshListView.onRefreshComplete();
			if (resp.getStatusCode() == 200) {
				ArrayList<User> mList = User.constructUsers(resp.asJsonObject());
				// Appending needs an mAdapter created by an earlier successful refresh.
				if (isMore) {
					isMore = false;
					mMore.setVisibility(View.VISIBLE);
					mLoading.setVisibility(View.GONE);
					mAdapter.addUsers(mList);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter = new FansAdapter(mList, this);
					mListview.setAdapter(mAdapter);
				}
				// A null or empty page switches the footer to no_more_info; nothing here sets the
				// text back.
				if (mList == null || mList.size() == 0) {
					mMore.setText(R.string.no_more_info);
				}
			}
		}
	}

	protected abstract void doTask();

}
