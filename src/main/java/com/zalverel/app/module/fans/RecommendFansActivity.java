/*
 * Loads recommended users one page at a time, starting at page 1, by running a
 * SuggestionsUsersTask for the current mPage.
 */
package com.zalverel.app.module.fans;

/**
 * 推荐粉丝
 * 
 */
public class RecommendFansActivity extends FansPullToRefreshActivity{

	@Override
	public void init() {
		mPage = 1;
		doTask();
	}
	@Override
	protected void doTask() {
		SuggestionsUsersTask task = new SuggestionsUsersTask();
		task.setPage(String.valueOf(mPage));
		executeTask(task, this);
	}
}
