/*
 * Base class for a unit of network work: run only calls doWork, which a subclass implements and in
 * which it stores its result with setResponse, so ExecuteAsyncTask can read it through getResponse
 * after run returns. The task id and the optional access token are always set together, either in
 * a constructor or later through setTaskId.
 */
package com.zalverel.app.framework.task;

import com.zalverel.app.framework.net.HttpClientHelper;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.OAuth2AccessToken;

public abstract class BaseTask implements Runnable {

	protected static HttpClientHelper http = HttpClientHelper.getInstance();

	private int mTaskId;
	private OAuth2AccessToken mToken;
	private Response mResponse;

	/**
	 * Leaves the id at 0, which is the same value as the first TaskID constant, until setTaskId is
	 * called.
	 */
	public BaseTask() {
	}

	public BaseTask(int taskId) {
		setTaskId(taskId, null);
	}

	public BaseTask(int taskId, OAuth2AccessToken token) {
		setTaskId(taskId, token);
	}

	protected void setTaskId(int taskId) {
		setTaskId(taskId, null);
	}

	protected void setTaskId(int taskId, OAuth2AccessToken token) {
		this.mTaskId = taskId;
		this.mToken = token;
	}

	public int getTaskId() {
		return mTaskId;
	}

	public OAuth2AccessToken getToken() {
		return mToken;
	}

	public Response getResponse() {
		return mResponse;
	}

	protected void setResponse(Response response) {
		mResponse = response;
	}

	@Override
	public void run() {
		doWork();
	}

	protected abstract void doWork();

}
