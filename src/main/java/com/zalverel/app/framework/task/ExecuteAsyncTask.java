/*
 * Runs one BaseTask off the UI thread with AsyncTask and reports to a listener on the UI thread:
 * onTaskStart before the task runs, then onTaskFinished with the task after it has run. In
 * between, the task's response is checked. A non-200 reply with a JSON body is read as an
 * ErrorResponse, and error code 10210 wipes the stored preferences. A network toast may also be
 * shown.
 */
package com.zalverel.app.framework.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.ErrorResponse;
import com.zalverel.app.framework.utils.PreferenceUtil;

public class ExecuteAsyncTask extends AsyncTask<BaseTask, Integer, Object> {
	public interface TaskListener {
		public abstract void onTaskStart(Object obj);

		public abstract void onTaskFinished(Object obj);
	}

	private TaskListener mListener;
	private BaseTask mBaseTask;

	public ExecuteAsyncTask(BaseTask baseTask, TaskListener taskListener) {
		this.mListener = taskListener;
		this.mBaseTask = baseTask;
		return;
	}

	/**
	 * The arguments passed to execute are ignored. The task given to the constructor is run and
	 * returned, and that return value is what onPostExecute receives as result.
	 */
	protected Object doInBackground(BaseTask[] params) {
		if (this.mBaseTask != null) {
			this.mBaseTask.run();
		}
		return this.mBaseTask;
	}

	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (this.mListener != null) {
			BaseTask baseTask = (BaseTask)result;
			Response resp = baseTask.getResponse();
			if (((resp != null) && (resp.getStatusCode() != 200))
					&& (resp.asJsonObject() != null)) {
				ErrorResponse err = new ErrorResponse(resp.asJsonObject());
				// Only this error code clears PreferenceUtil. Other error codes go straight on to
				// the toast check below.
				if (err.getErrorCode() == 10210) {
					PreferenceUtil.getInstance().clear();
				}
			}
			// The network error toast shows for a missing response or any status other than 200
			// and 401. A listener that is not a Context (a fragment) toasts with the application.
			if ((resp == null)
					|| ((resp.getStatusCode() != 200) && (resp.getStatusCode() != 401))) {
				Toast.makeText(this.mListener instanceof Context ? (Context) this.mListener : FansbookApp.getContext(),
						R.string.sdk_error_network_unreachable, 0).show();
			}
			this.mListener.onTaskFinished(result);
		}
		return;
	}

	/**
	 * Runs on the UI thread before doInBackground, so the listener sees the task before doWork has
	 * set any response.
	 */
	protected void onPreExecute() {
		super.onPreExecute();
		if (this.mListener != null) {
			this.mListener.onTaskStart(this.mBaseTask);
		}
		return;
	}
}
