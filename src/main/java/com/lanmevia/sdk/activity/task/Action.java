package com.lanmevia.sdk.activity.task;

/**
 * Callback of an asynchronous SDK task. A subclass overrides the outcome it handles.
 */
public abstract class Action
{
	/**
	 * Runs when the task fails. Does nothing unless overridden.
	 */
	public void onFailure()
	{
	}
}
