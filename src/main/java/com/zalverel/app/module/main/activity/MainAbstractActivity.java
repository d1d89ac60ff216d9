/*
 * Serves as the shared base for the app's home screen. It reads channel grid settings from
 * resources, inflates the layout a subclass names, wires the notify, upload, sign-up and login
 * buttons, and watches the message content URI. When init runs for a signed-in user it swaps the
 * chat service for the XMPP service and starts profile, location, unread-notification and
 * unread-message tasks; guests see only sign-up and login. Each task is started with this activity
 * as its listener, and onTaskFinished dispatches results by task id into UserManager,
 * MessageManager, preferences or the views. onDestroy reverses the service swap. Message changes,
 * restarts and message results all funnel into the subclass's onIMChange to refresh unread views.
 */
package com.zalverel.app.module.main.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverel.app.Channel;
import com.zalverel.app.ChannelManager;
import com.zalverel.app.R;
import com.zalverel.app.activity.FansBookActivity;
import com.zalverel.app.activity.LoginActivity;
import com.zalverel.app.activity.RegisterActivity;
import com.zalverel.app.framework.activity.BaseActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.api.users.UsersShowTask;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.qq.QQOAuth;
import com.zalverel.app.framework.oauth.renren.RenRenOAuth;
import com.zalverel.app.framework.oauth.sina.SinaOAuth;
import com.zalverel.app.framework.provider.MessageManager;
import com.zalverel.app.framework.provider.MetaData;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.framework.utils.Utility;
import com.zalverel.app.framework.utils.ViewUtil;
import com.zalverel.app.framework.xmpp.XmppManager;
import com.zalverel.app.framework.xmpp.XmppService;
import com.zalverel.app.module.chatting.Message;
import com.zalverel.app.module.chatting.MessagesUnreadTask;
import com.zalverel.app.module.main.model.AppVersion;
import com.zalverel.app.module.main.model.GridViewItem;
import com.zalverel.app.module.main.task.CheckVersionTask;
import com.zalverel.app.module.main.task.GpsTask;
import com.zalverel.app.module.main.task.UsersUpdateLocationTask;
import com.zalverel.app.module.notification.Notification;
import com.zalverel.app.module.notification.NotificationActivity;
import com.zalverel.app.module.notification.NotificationsUnreadTask;
import com.zalverel.app.module.vip.VipPhotosNewChannelCountTask;

import java.util.ArrayList;

import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the layout id and onIMChange; item clicks from any AdapterView this activity
 * is registered on open the matching channel screen.
 */
public abstract class MainAbstractActivity extends BaseActivity implements
		InitData, View.OnTouchListener, AdapterView.OnItemClickListener {
	private static final String TAG = MainAbstractActivity.class.getSimpleName();

	/**
	 * Request code for NotificationActivity; onActivityResult matches it to refresh unread counts
	 * when that screen returns.
	 */
	private static final int JUMPING_ACTIVITY = 0;

	/**
	 * Filled by loadConfig from integer and string-array resources before the layout is set; not
	 * read anywhere else in this class.
	 */
	protected String[] mConfigChannels;
	protected int mConfigStyle;
	protected int mConfigPages;
	protected int mConfigRows;
	protected int mConfigCols;

	// UI
	protected ImageView mNotifyButton;
	protected TextView mNotifyCount;
	protected Button mSignupButton;
	protected Button mLoginButton;

	protected Button mUploadHelperButton;

	/**
	 * Created during construction, so its Handler binds to the thread that builds the activity;
	 * registered at the end of onCreate and unregistered in onDestroy.
	 */
	protected ContentObserver mIMObserver = new IMObserver();
	/**
	 * Holds the unread notifications returned by the refresh in onTaskFinished and is passed as an
	 * extra when the notification screen opens; the list is created in init.
	 */
	protected ArrayList<Notification> mUnreadedNotification;

	// GPS
	protected LocationManager mLocationManager;
	/**
	 * Both location fields are set through the GPS task's gpsInit callback so onDestroy can remove
	 * the listener; they stay null if that callback never fires.
	 */
	protected LocationListener mLocationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Channels config
		loadConfig();
		// getViews must follow because findViewById needs the inflated layout, and setListeners in
		// turn needs the views getViews found.
		setContentView(getConfigMainLayoutId());
		getViews();
		setListeners();
		initTitlebar();
		registerContentObserver();
	}

	protected abstract int getConfigMainLayoutId();

	private void loadConfig() {
		Resources res = getResources();
		mConfigStyle = res.getInteger(R.integer.channel_style);

		mConfigPages = res.getInteger(R.integer.channel_pages);

		mConfigRows = res.getInteger(R.integer.channel_rows);

		mConfigCols = res.getInteger(R.integer.channel_cols);

		mConfigChannels = res.getStringArray(R.array.channel_list);
	}

	@Override
	public void getViews() {
		mNotifyButton = (ImageView) findViewById(R.id.main_layout_notify_btn);
		mNotifyCount = (TextView) findViewById(R.id.main_layout_notify_unread_count);
		mUploadHelperButton = (Button) findViewById(R.id.main_layout_upload_helper_btn);
		mSignupButton = (Button) findViewById(R.id.main_layout_signup_btn);
		mLoginButton = (Button) findViewById(R.id.main_layout_login_btn);
	}

	@Override
	public void setListeners() {
		mNotifyButton.setOnClickListener(this);
		mUploadHelperButton.setOnClickListener(this);
		mSignupButton.setOnClickListener(this);
		mLoginButton.setOnClickListener(this);
	}

	@Override
	public void init() {
		mUnreadedNotification = new ArrayList<Notification>();

		mNotifyCount.setVisibility(View.INVISIBLE);
		// The guest check decides both which buttons show and whether any per-user background work
		// starts.
		if (!UserManager.getInstance().isGuest()) {
			mSignupButton.setVisibility(View.INVISIBLE);
			mLoginButton.setVisibility(View.INVISIBLE);
			mNotifyButton.setVisibility(View.VISIBLE);
			mUploadHelperButton.setVisibility(View.VISIBLE);
			// Start services
			stopChatService();
			// ChatService is stopped just before the XMPP service starts; onDestroy performs the
			// opposite swap for signed-in users.
			startXmppService();
			doUsersShowTask();
			doLocationTask();
			doNotificationsUnreadTask();
			doMessagesUnreadTask();
		} else {
			mSignupButton.setVisibility(View.VISIBLE);
			mLoginButton.setVisibility(View.VISIBLE);
			mNotifyButton.setVisibility(View.INVISIBLE);
			mUploadHelperButton.setVisibility(View.INVISIBLE);
		}
		// These two tasks run for guests as well as signed-in users.
		doCheckVersionTask();
		doVipPhotosNewChannelCountTask();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// A null type, as the observer passes, so unread views are rebuilt on every return from
		// the stopped state.
		onIMChange(null);
	}

	protected abstract void onIMChange(String type);

	/**
	 * Returns null when the name is empty or ChannelManager has no channel by that name, so
	 * callers must handle null.
	 */
	protected GridViewItem getGridViewItem(String channelName) {
		GridViewItem bean = null;
		if (TextUtils.isEmpty(channelName)) {
			return bean;
		}
		Channel channel = ChannelManager.getInstance().getOne(channelName);
		if (channel != null) {
			bean = new GridViewItem();

			bean.setItemId(channel.getId());
			bean.setIconResId(channel.getIconId());
			bean.setItemTitle(channel.getTitle());
		}
		return bean;
	}

	/*
	 * Task
	 */
	private void doUsersShowTask() {
		UsersShowTask task = new UsersShowTask();

		// The activity itself is the listener, so the result comes back through onTaskFinished
		// under this task's id.
		executeTask(task, this);
	}

	private void doNotificationsUnreadTask() {
		NotificationsUnreadTask task = new NotificationsUnreadTask();

		executeTask(task, this);
	}

	private void doUsersUpdateLocationTask(String lat, String lng) {
		UsersUpdateLocationTask task = new UsersUpdateLocationTask();
		task.setLat(lat);
		task.setLng(lng);

		executeTask(task, this);
	}

	private void doMessagesUnreadTask() {
		MessagesUnreadTask task = new MessagesUnreadTask();

		executeTask(task, this);
	}

	private void doCheckVersionTask() {
		CheckVersionTask task = new CheckVersionTask();

		executeTask(task, this);
	}
	
	private void doVipPhotosNewChannelCountTask(){
		// An absent or empty stored id becomes "0", so the first request counts from the start.
		String sinceId = PreferenceUtil.getInstance().getString("VIP_PHOTO_CHANNEL_SINCE_ID");
		if(TextUtils.isEmpty(sinceId)){
			sinceId = "0";
		}
		VipPhotosNewChannelCountTask task = new VipPhotosNewChannelCountTask();
		
		// Type is "0" for guests, "2" when the user's gender is "f", and "1" for any other value,
		// null included, since "f".equals(null) is false.
		if(UserManager.getInstance().isGuest()){
			task.setType("0");
		}
		else {
			if("f".equals(UserManager.getInstance().getUser().getGender())){
				task.setType("2");
			}
			else {
				task.setType("1");
			}
		}
		
		task.setSinceId(sinceId);
		
		executeTask(task, this);
	}

	private void startChatService() {
		LogUtil.log(TAG, "startChatService()");

		Intent intent = new Intent(this, ChatService.class);
		startService(intent);
	}

	private void stopChatService() {
		LogUtil.log(TAG, "stopChatService()");

		Intent intent = new Intent(this, ChatService.class);
		stopService(intent);
	}

	private void startXmppService() {
		LogUtil.log(TAG, "startXmppService()");

		Intent intent = new Intent(this, XmppService.class);
		startService(intent);
	}

	private void stopXmppService() {
		LogUtil.log(TAG, "stopXmppService()");

		Intent intent = new Intent(this, XmppService.class);
		stopService(intent);
		// Besides stopping the service, disconnects any live connection XmppManager still holds.
		XMPPConnection con = XmppManager.getConnection();
		if (con != null) {
			con.disconnect();
		}
	}
	
	private void stopMusicService(){
		LogUtil.log(TAG, "");
		
		// The music service is asked to shut down by a broadcast action rather than stopService.
		Intent intent = new Intent("com.zalverel.app.module.music.MusicService.destroy");
		sendBroadcast(intent);
	}

	private void doLocationTask() {
		GpsTask task = new GpsTask(new GpsTask.GpsTaskCallBack() {
			@Override
			public void gpsSuccess(GpsTask.GpsData gps) {
				String lat = null;
				String lng = null;
				// Both branches send the coordinates, so fresh and non-fresh fixes alike are
				// posted; only the log line follows.
				if (gps.isNewData()) {
					lat = String.valueOf(gps.getLat());
					lng = String.valueOf(gps.getLon());

					doUsersUpdateLocationTask(lat, lng);
				} else {
					lat = String.valueOf(gps.getLat());
					lng = String.valueOf(gps.getLon());

					doUsersUpdateLocationTask(lat, lng);
				}
				LogUtil.log(TAG, "GpsSuccess--latitude:" + lat + ",longitude:"
						+ lng);
			}

			@Override
			public void gpsTimeOut() {
				LogUtil.log(TAG, "GPS time out");
			}

			@Override
			public void gpsInit(LocationManager mlocationManager,
					LocationListener mLocationListener) {
				// The callback parameter shadows the field, hence the explicit outer-class
				// qualifier on the second assignment.
				mLocationManager = mlocationManager;
				MainAbstractActivity.this.mLocationListener = mLocationListener;
			}
		});

		task.execute();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// A null listener means gpsInit never ran; the manager is set in the same callback, so it
		// is non-null whenever the listener is.
		if (mLocationListener != null) {
			mLocationManager.removeUpdates(mLocationListener);
		}
		
		// Guest status is read again at destroy time, so the cleanup matches the session as it
		// stands now.
		if(!UserManager.getInstance().isGuest()){
			startChatService();
			stopXmppService();
			stopMusicService();
		}
		
		unregisterContentObserver();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.main_layout_signup_btn: {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.main_layout_login_btn: {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.main_layout_notify_btn: {
			// The notify and upload screens open only when validateAction returns true.
			if (validateAction()) {
				Intent intent = new Intent(this, NotificationActivity.class);
				intent.putExtra("extra_unreaded_notifications",
						mUnreadedNotification);
				startActivityForResult(intent, JUMPING_ACTIVITY);
			}
		}
			break;
		case R.id.main_layout_upload_helper_btn: {
			if (validateAction()) {
				Utility.showPublishStatusActivity(MainAbstractActivity.this, 6);
			}
		}
			break;
		default:

			break;
		}
	}

	private void doItemClick(GridViewItem bean) {
		int id = bean.getItemId();
		Channel channel = ChannelManager.getInstance().getOne(id);

		if (channel != null) {
			String name = channel.getKeyword();
			String auth_channels = getString(R.string.channel_auth_list);

			// A substring test: with an auth list of "chat,photo" and keyword "photo", indexOf
			// gives 5, so validateAction must pass; a keyword not found, or an empty list, opens
			// the channel at once without calling validateAction.
			if (TextUtils.isEmpty(auth_channels)
					|| (auth_channels.indexOf(name) < 0) || validateAction()) {
				try {
					Intent intent = new Intent();
					intent.putExtra("com.thefansbook.intent.extra.CHANNEL_TITLE", channel.getTitle());

					// The channel's screen class is resolved by name through reflection; an
					// unknown name only prints the stack trace and nothing opens.
					intent.setClass(this, Class.forName(channel.getClassName()));
					startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touch events to the view's normal handling.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		GridViewItem dataItem = (GridViewItem) adapter
				.getItemAtPosition(position);
		
		doItemClick(dataItem);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			// super is still called after the dialog is shown, so the back press continues through
			// the default dispatch.
			showDialog(DIALOG_SHOW_EXIST_CONFIRM);
		}
		return super.dispatchKeyEvent(event);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.database.ContentObserver
	 */
	private class IMObserver extends ContentObserver {

		public IMObserver() {
			super(new Handler());
		}

		@Override
		public boolean deliverSelfNotifications() {
			// True so that changes this process makes to the message URI also reach onChange.
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			// update unread views
			onIMChange(null);
		}
	};

	private void unregisterContentObserver() {
		getContentResolver().unregisterContentObserver(mIMObserver);
	}

	private void registerContentObserver() {
		// notifyForDescendants is true, so changes to any URI under the message URI also notify
		// the observer.
		getContentResolver().registerContentObserver(
				MetaData.CONTENT_URI_MESSAGE, true, mIMObserver);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case JUMPING_ACTIVITY: {
			// Both unread counts are fetched again whatever result code the notification screen
			// returns.
			doNotificationsUnreadTask();
			doMessagesUnreadTask();
		}
			break;
		default:

			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();

		// A null response only dismisses the wait dialog; none of the branches below run.
		if (resp == null) {
			LogUtil.log(TAG, "response is null");
			removeDialog(DIALOG_PLEASE_WAIT);
			return;
		}
		// Results apply only while a user with an id is loaded or the session is a guest;
		// otherwise the error is logged, the other activity started and this one finished.
		if ((UserManager.getInstance().getUser() != null && UserManager
				.getInstance().getUser().getId() != null)
				|| UserManager.getInstance().isGuest()) {
			switch (task.getTaskId()) {
			case 47:
				// Each case acts only on status 200; other status codes are dropped without
				// logging.
				if (resp.getStatusCode() == 200) {
					// The whole stored user is replaced by the response object.
					UserManager.getInstance().setUser(resp.asJsonObject());
				}
				break;
			case 17:
				// refreshNotifyButton updates the count view and returns the list kept for the
				// notify button's extra.
				if (resp.getStatusCode() == 200 && mNotifyCount != null) {
					mUnreadedNotification = ViewUtil.refreshNotifyButton(
							mNotifyCount, UserManager.getInstance().getUser()
									.getId(), Notification.constructNotifications(resp
									.asJsonObject()));
				}
				break;
			case 61: {
				if (resp.getStatusCode() == 200) {
					ArrayList<Message> messages = Message
							.constructMessages(resp.asJsonObject());
					// Messages are added to MessageManager one by one, and onIMChange runs even
					// when the list is empty.
					if (messages.size() > 0) {
						for (Message msg : messages) {
							MessageManager.getInstance().addMessage(msg);
						}
					}
					onIMChange(null);
				}
			}
				break;
			case 81: {
				if (resp.getStatusCode() == 200) {
					// Dots are stripped before parsing, so revision "1.2.3" becomes 123; any other
					// non-digit character makes parseInt throw NumberFormatException.
					AppVersion ver = new AppVersion(resp.asJsonObject());
					// get the latest version code
					int latestVer = Integer.parseInt(ver.getRevision()
							.replaceAll("\\.", ""));
					// get current version code
					int currentVER = 100;
					// currentVER keeps 100 when the package lookup fails.
					try {
						PackageManager pm = getPackageManager();
						PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
						currentVER = Integer.parseInt(pi.versionName.replaceAll("\\.", ""));
					} catch (PackageManager.NameNotFoundException e) {
						LogUtil.error(TAG, "NameNotFoundException", e);
					}

					// if version is out of date, new version is available for
					// downloading
					if (latestVer > currentVER
							&& !TextUtils.isEmpty(ver.getDownloadUrl())) {
						UpdateManager update = new UpdateManager(this);
						update.showNoticeDialog(ver);
					}
				}
			}
			break;
			case 80: {
				if (resp.getStatusCode() == 200) {
					JSONObject obj = resp.asJsonObject();
					try {
						// getString throws JSONException when any key is missing, and all six
						// reads run before any assignment, so one missing key leaves every static
						// key unchanged.
						String sina_app_key = obj.getString("sina_app_key");
						String sina_app_secret = obj.getString("sina_app_secret");
						String tencent_app_key = obj.getString("tencent_app_key");
						String tencent_app_secret = obj.getString("tencent_app_secret");
						String renren_api_key = obj.getString("renren_api_key");
						String renren_secret_key = obj.getString("renren_secret_key");
						// Each pair of static keys is replaced only when both of its values are
						// non-empty, so a half-filled pair keeps the old values.
						if(!TextUtils.isEmpty(sina_app_key) && !TextUtils.isEmpty(sina_app_secret)){
							SinaOAuth.SINA_APP_KEY = sina_app_key;
							SinaOAuth.SINA_APP_SECRET = sina_app_secret;
						}
						if(!TextUtils.isEmpty(tencent_app_key) && !TextUtils.isEmpty(tencent_app_secret)){
							QQOAuth.QQ_APP_KEY = tencent_app_key;
							QQOAuth.QQ_APP_SECRET = tencent_app_secret;
						}
						if(!TextUtils.isEmpty(renren_api_key) && !TextUtils.isEmpty(renren_secret_key)){
							RenRenOAuth.RENREN_APP_KEY = renren_api_key;
							RenRenOAuth.RENREN_APP_SECRET = renren_secret_key;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
				break;
			case 101:{
				if (resp.getStatusCode() == 200) {
					JSONObject obj = resp.asJsonObject();
					// optInt yields 0 when the key is absent, so the flag is set only for a
					// positive count; nothing here clears it.
					int new_channel_count = obj.optInt("new_channel_count");
					if(new_channel_count > 0){
						PreferenceUtil.getInstance().putString("VIP_PHOTO_CHANNEL_NEW", "1");
					}
				}
			}
				break;
			default: {
			}
				break;
			}
		} else {
			LogUtil.error(TAG, "onTaskFinished@" + task.getTaskId() + ": "
					+ UserManager.getInstance().getUser());
			Intent intent = new Intent(this, FansBookActivity.class);
			startActivity(intent);

			finish();
		}
	}
}
