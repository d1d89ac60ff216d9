/*
 * Shows the followings list through FansPullToRefreshActivity, fetching pages with a followings
 * task from page one.
 */
package com.zalverel.app.module.fans;

public class MyFollowingFansActivity extends FansPullToRefreshActivity {

	@Override
	public void init() {
		mPage = 1;
		doTask();
	}

	@Override
	protected void doTask() {
		FriendshipsFollowingsTask task = new FriendshipsFollowingsTask();
		task.setPage(String.valueOf(mPage));
		executeTask(task, this);
	}
}
