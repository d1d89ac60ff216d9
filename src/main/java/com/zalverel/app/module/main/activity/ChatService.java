package com.zalverel.app.module.main.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zalverel.app.R;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.MessageManager;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.task.ExecuteAsyncTask;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.view.CustomNotification;
import com.zalverel.app.module.chatting.Message;
import com.zalverel.app.module.chatting.MessagesUnreadTask;

import java.util.ArrayList;

/**
 * Keeps chat going while the main screen is gone (started by its onDestroy, stopped by its
 * init()): it fetches the unread messages now and then, stores them and announces the newest one
 * in the notification bar.
 */
public class ChatService extends Service implements ExecuteAsyncTask.TaskListener {
	private static final String TAG = ChatService.class.getSimpleName();
	private static final long POLL_INTERVAL = 60 * 1000L;

	private Handler mHandler = new Handler();
	private boolean mStopped;

	private Runnable mPoll = new Runnable() {
		@Override
		public void run() {
			doMessagesUnreadTask();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mHandler.removeCallbacks(mPoll);
		mHandler.post(mPoll);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mStopped = true;
		mHandler.removeCallbacks(mPoll);
		super.onDestroy();
	}

	private void doMessagesUnreadTask() {
		if (UserManager.getInstance().isGuest()) {
			stopSelf();
			return;
		}
		new ExecuteAsyncTask(new MessagesUnreadTask(), this).execute();
	}

	@Override
	public void onTaskStart(Object object) {
	}

	@Override
	public void onTaskFinished(Object object) {
		Response resp = ((BaseTask) object).getResponse();
		if (resp != null && resp.getStatusCode() == 200) {
			ArrayList<Message> messages = Message.constructMessages(resp.asJsonObject());
			for (Message msg : messages) {
				MessageManager.getInstance().addMessage(msg);
			}
			if (messages.size() > 0) {
				Message msg = messages.get(messages.size() - 1);
				LogUtil.log(TAG, "new messages: " + messages.size());
				CustomNotification.getInstance().updateNotification(
						CustomNotification.SHOW_MESSAGE, getString(R.string.new_message), getText(msg));
			}
		}
		if (!mStopped) {
			mHandler.postDelayed(mPoll, POLL_INTERVAL);
		}
	}

	private String getText(Message msg) {
		if ("2".equals(msg.getType())) {
			return getString(R.string.action_touch_other, msg.getSenderName());
		} else if ("3".equals(msg.getType())) {
			return getString(R.string.action_gift_other, msg.getSenderName());
		}
		return msg.getSenderName() + ": " + msg.getText();
	}

}
