/*
 * Shows the signed-in user's notifications in a list, starting with unread ones, and the title
 * bar's right button switches between unread and all. Each switch reloads from
 * NotificationManager, builds a new NotificationAdapter and updates the empty-state image. Tapping
 * an item marks it read, reloads the current view and, for some types, opens another screen.
 * Long-pressing an item, or choosing the options-menu entry, asks for confirmation and then runs a
 * NotificationsDestroyTask. Local data and the adapter change only after onTaskFinished sees HTTP
 * 200 for task id 18, so the selected item and the delete-all flag must hold across the dialog,
 * the task and the reply.
 */
package com.zalverel.app.module.notification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.NotificationManager;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.Utility;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * @decription: 消息中心
 * 
 **/
public class NotificationActivity extends CommonActivity implements InitData,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = NotificationActivity.class
			.getSimpleName();

	public static final String EXTRA_USER_ID = "extra_user_id";
	public static final String EXTRA_SOURCE_ID = "extra_source_id";
	public static final String EXTRA_UNREADED_NOTIFICATIONS = "extra_unreaded_notifications";

	/**
	 * Dialog ids passed to showMyDialog and dispatched in onCreateDialog; clean is defined as
	 * delete plus one so the two never collide.
	 */
	private static final int DIALOG_DELETE_NOTIFICATION = 0;
	private static final int DIALOG_CLEAN_NOTIFICATIONS = DIALOG_DELETE_NOTIFICATION + 1;

	// views
	private ListView mListView;
	private ImageView mPromptView;
	private NotificationAdapter mListViewAdapter;

	// infos
	private ArrayList<Notification> mNotifications;
	/**
	 * Item last tapped or long-pressed, taken from the adapter; the delete path reads it after the
	 * confirmation dialog and again when the server replies, so it must still be the same object
	 * by then.
	 */
	private Notification mNotificationInfo;

	// flags
	private boolean isAllNotify;
	/**
	 * True only between confirming the clean-all dialog and local cleanup; it makes
	 * doNotificationDestroyTask omit the id, and doNotificationDestroyFromLocal resets it to
	 * false. isAllNotify above starts false, so the list starts in unread mode.
	 */
	private boolean isDestoryAllNotifications;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_layout);
		// getViews must run first because setListeners and init both use mListView and
		// mPromptView.
		getViews();
		setListeners();
		init();
	}

	@Override
	public void getViews() {
		mListView = (ListView) findViewById(R.id.notification_layout_notifications_listview);
		mPromptView = (ImageView) findViewById(R.id.notification_layout_prompt_imageview);
	}

	@Override
	public void setListeners() {
		mListView.setOnItemLongClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void init() {
		// The right button starts labelled with the mode a click will switch to, which is all
		// while the unread list is shown.
		initTitlebar(getString(R.string.notification),
				getString(R.string.all));
		// 默认获取未读通知.
		getUnReadedNotifications();
		refreshList();
	}

	/**
	 * 获取未读通知.
	 */
	private void getUnReadedNotifications() {
		// Passing false selects unread only; mNotifications is replaced and a new adapter is built
		// around that same list object.
		mNotifications = NotificationManager.getInstance().getNotifications(
				UserManager.getInstance().getUser().getId(), false);
		mListViewAdapter = new NotificationAdapter(mNotifications);
		mListView.setAdapter(mListViewAdapter);
	}

	/**
	 * 获取所有的通知.
	 */
	private void getAllNotifications() {
		mNotifications = NotificationManager.getInstance().getNotifications(
				UserManager.getInstance().getUser().getId(), true);
		mListViewAdapter = new NotificationAdapter(mNotifications);
		mListView.setAdapter(mListViewAdapter);
	}

	/**
	 * 刷新通知列表.
	 */
	private void refreshList() {
		// Only toggles the empty-state image, so it must run after mNotifications has been
		// reloaded.
		if (mNotifications.size() == 0) {
			mPromptView.setVisibility(View.VISIBLE);
			mPromptView.setBackgroundResource(R.drawable.ic_without_notification);
		} else {
			mPromptView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onClickRightButton() {
		// First click: label becomes "unreaded", the mode a second click returns to, and the full
		// list is loaded.
		if (!isAllNotify) {
			initTitlebarRightButton(getString(R.string.unreaded));
			isAllNotify = true;
			getAllNotifications();
		} else {
			initTitlebarRightButton(getString(R.string.all));
			isAllNotify = false;
			getUnReadedNotifications();
		}
		// 刷新list.
		refreshList();
		super.onClickRightButton();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the one onOptionsItemSelected matches to open the clean confirmation.
		menu.add(0, 0, 0, getString(R.string.clean_notifications));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 0) {
			showMyDialog(DIALOG_CLEAN_NOTIFICATIONS);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Unknown ids, such as the wait dialog, fall through to the superclass.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_DELETE_NOTIFICATION:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.delete_notification);
			builder.setMessage(R.string.delete_notification_confirm);
			builder.setPositiveButton(R.string.ok,
					new Dialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 只删除选中的通知.
							isDestoryAllNotifications = false;
							doNotificationDestroyTask();
						}
					});
			builder.setNegativeButton(R.string.cancel,
					new Dialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dialog = builder.create();
			break;
		case DIALOG_CLEAN_NOTIFICATIONS:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle(R.string.clean_notifications);
			builder1.setMessage(R.string.clean_notifications_confirm);
			builder1.setPositiveButton(R.string.ok,
					new Dialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// An empty adapter means there is nothing to clear, so no request is
							// sent and a toast is shown instead.
							if (mListViewAdapter.getCount() > 0) {
								isDestoryAllNotifications = true;
								doNotificationDestroyTask();
							} else {
								showToast(getString(R.string.no_notifications_to_clean));
							}
						}
					});
			builder1.setNegativeButton(R.string.cancel,
					new Dialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dialog = builder1.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition returns the adapter's getItem for this row.
		mNotificationInfo = (Notification) parent.getItemAtPosition(position);
		doChoose(mNotificationInfo);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		mNotificationInfo = (Notification) parent.getItemAtPosition(position);
		showMyDialog(DIALOG_DELETE_NOTIFICATION);
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	/**
	 * 阅读通知.
	 * @param info
	 */
	private void readNotification(Notification info) {
		// The read flag is stored as the string "true"; after saving, the current mode is reloaded
		// so in unread mode the item drops out of the list.
		info.setReaded("true");
		NotificationManager.getInstance().updateNotification(info);
		mNotifications = NotificationManager.getInstance().getNotifications(
				UserManager.getInstance().getUser().getId(), isAllNotify);
		// reload empties the adapter's own list and copies the fresh contents into it; afterwards
		// mNotifications and the adapter's list are separate objects with equal contents.
		mListViewAdapter.reload(mNotifications);
		mListViewAdapter.notifyDataSetChanged();
	}

	/**
	 * 标记通知已读并按通知类型跳转.
	 * @param info
	 */
	private void doChoose(Notification info) {
		readNotification(info);
		// The type string is parsed as an int: "3" opens the gold coin screen, "4" and "6" open
		// the zone of info.getUserId(), any other value only marks the item read.
		switch (Integer.parseInt(info.getType())) {
		case 3:
			Utility.showGoldCoinActivity(this);
			break;
		case 4:
			Utility.showZoneActivity(this, info.getUserId());
			break;
		case 6:
			Utility.showZoneActivity(this, info.getUserId());
			break;
		}

	}

	/**
	 * 删除消息或者清空消息.
	 */
	private void doNotificationDestroyTask() {
		// The wait dialog is removed in onTaskFinished for a null response and for task id 18.
		showMyDialog(DIALOG_PLEASE_WAIT);
		NotificationsDestroyTask followTask = new NotificationsDestroyTask();
		// For clean-all no id is set, so the task's request carries no id parameter.
		if (!isDestoryAllNotifications && mNotificationInfo != null) {
			followTask.setId(mNotificationInfo.getId());
		}
		// The activity is passed as listener, so the result arrives in onTaskFinished.
		executeTask(followTask, this);
	}

	/**
	 * 删除消息或者清空消息，本地更新.
	 */
	private void doNotificationDestroyFromLocal() {
		if (isDestoryAllNotifications) {
			// The clear-all path passes null, while the single-item path passes mNotificationInfo.
			NotificationManager.getInstance().deleteNotification(null);
			// 清空mListViewAdapter
			mListViewAdapter.getNotifications().clear();
			mListViewAdapter.notifyDataSetChanged();
			isDestoryAllNotifications = false;
		}else if(mNotificationInfo != null) {
			// Removal works on the adapter's list because mNotificationInfo was taken from that
			// adapter.
			mListViewAdapter.getNotifications().remove(mNotificationInfo);
			mListViewAdapter.notifyDataSetChanged();
			NotificationManager.getInstance().deleteNotification(mNotificationInfo);
		}
		// Only the prompt is shown here; the list view's visibility is left as is.
		if (mListViewAdapter.getCount() == 0) {
			mPromptView.setVisibility(View.VISIBLE);
			mPromptView.setBackgroundResource(R.drawable.ic_without_notification);
		}
	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		// With no response the wait dialog closes and no toast is shown, so the user sees neither
		// success nor failure.
		if (resp == null) {
			LogUtil.log(TAG, "response is null");
			removeDialog(DIALOG_PLEASE_WAIT);
			return;
		}
		switch (task.getTaskId()) {
		// 18 is the id NotificationsDestroyTask sets in its constructor; for any status other than
		// 200, local notifications stay as they were.
		case 18:
			removeDialog(DIALOG_PLEASE_WAIT);
			if (resp.getStatusCode() == HttpURLConnection.HTTP_OK) {
				// 删除或者清空本地通知栏信息.
				doNotificationDestroyFromLocal();
				showToast(getString(R.string.delete_notification)
						+ getString(R.string.success));
			} else{
				showToast(getString(R.string.delete_notification)
						+ getString(R.string.failure));
			}
			break;
		case 95:
			removeDialog(DIALOG_PLEASE_WAIT);
			if (resp.getStatusCode() == HttpURLConnection.HTTP_OK) {
				
			}
			break;
		default:
			break;
		}
	}
}
