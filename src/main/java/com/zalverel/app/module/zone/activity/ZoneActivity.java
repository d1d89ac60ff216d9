/*
 * Shows one user's zone and keeps it filled from a batch of server tasks. init decides whose zone
 * this is, draws at once any User it already holds, and calls load, which starts the tasks. Every
 * reply comes back through onTaskFinished, which picks its handler by task id, updates the shared
 * state (mUser, mPhotos, mPhotosCount, mFollowing, mBlocking) and redraws only the part concerned.
 * Replies may come in any order, so each redraw uses whatever the other replies have set so far.
 * Button actions either start more tasks or open other screens, and any non-cancelled result from
 * those screens calls load again.
 */
package com.zalverel.app.module.zone.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.api.statuses.Status;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.AsyncImageLoader;
import com.zalverel.app.framework.utils.FormatUtil;
import com.zalverel.app.framework.utils.ImageSDCard;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.Utility;
import com.zalverel.app.module.chatting.smiley.Utils;
import com.zalverel.app.module.zone.model.FriendsShowResponse;
import com.zalverel.app.module.zone.model.FriendshipShowResponse;
import com.zalverel.app.module.zone.model.Gift;
import com.zalverel.app.module.zone.model.GiftAdapter;
import com.zalverel.app.module.zone.model.OpenAccountAdapter;
import com.zalverel.app.module.zone.model.Photo;
import com.zalverel.app.module.zone.model.UserDetailInfoAdapter;
import com.zalverel.app.module.zone.model.UserGifts;
import com.zalverel.app.module.zone.model.UserInfosAdapter;
import com.zalverel.app.module.zone.task.BlaskListAddTask;
import com.zalverel.app.module.zone.task.BlaskListDestroyTask;
import com.zalverel.app.module.zone.task.CountsPhotosTask;
import com.zalverel.app.module.zone.task.FriendsBuyTask;
import com.zalverel.app.module.zone.task.FriendsShowTask;
import com.zalverel.app.module.zone.task.FriendshipsCreateTask;
import com.zalverel.app.module.zone.task.FriendshipsDestroyTask;
import com.zalverel.app.module.zone.task.FriendshipsShowTask;
import com.zalverel.app.module.zone.task.GiftsUserGiftsTask;
import com.zalverel.app.module.zone.task.MessagesSendWinkTask;
import com.zalverel.app.module.zone.task.PhotosTask;
import com.zalverel.app.module.zone.task.StatusesUserTimelineTask;
import com.zalverel.app.module.zone.task.UsersShowTask;
import com.zalverel.app.v3.TipAuth;
import com.zalverel.app.v3.TipSheng;
import com.zalverel.app.v3.Tip_QQ;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A user's zone: header, info rows, the first album photos, received gifts and the latest status.
 * The user comes from "extra_user" (a User) or "extra_user_id"; with neither it is the signed-in
 * user's own zone. Other users' zones have follow, chat, gift, QQ and a "more" menu (wink,
 * blacklist, report); the own zone has upload, my fans and profile, and the avatar opens the
 * avatar editor. Every result from those screens reloads the zone.
 */
public class ZoneActivity extends CommonActivity implements InitData {

	private static final String TAG = ZoneActivity.class.getSimpleName();

	/**
	 * EXTRA_USER carries a serialized User and EXTRA_USER_ID only an id. The gift screen is also
	 * given EXTRA_USER_ID, and returned results are read under EXTRA_USER.
	 */
	public static final String EXTRA_USER = "extra_user";
	public static final String EXTRA_USER_ID = "extra_user_id";

	/** AccountEditActivity answers 2, as Utility.showAccountEditActivity asks with 1. */
	private static final int REQUEST_PROFILE = 1;
	/**
	 * onActivityResult does not tell the request codes apart, so any non-cancelled result reloads
	 * the zone.
	 */
	private static final int REQUEST_AVATAR = 3;
	/** Not 6: that code makes Utility.showPublishStatusActivity pick from the gallery. */
	private static final int REQUEST_PUBLISH = 4;
	private static final int REQUEST_GIFT = 8;
	private static final int REQUEST_ALBUM = 10;

	/**
	 * Must equal the four photo views in mPhotoImageViews, since showPhotos and onClick index that
	 * array from 0 to PHOTO_COUNT - 1.
	 */
	private static final int PHOTO_COUNT = 4;

	/** The SNS types SNSWebViewActivity shows: Sina, QQ, RenRen. */
	private static final int SNS_SINA = 1;
	private static final int SNS_QQ = 4;
	private static final int SNS_RENREN = 7;

	/**
	 * Null until the UsersShowTask reply when another user's zone is opened by id only, which is
	 * why the calls that pass the name guard against null.
	 */
	private User mUser;
	private String mUserId;
	/**
	 * Chooses the bottom menu and decides whether the coins row, the avatar editor and the
	 * add-photo slot are offered.
	 */
	private boolean isMyself;
	/**
	 * Both flags start false and are set from the friendship reply. Before that reply, a follow
	 * tap therefore creates a follow and the menu offers adding to the blacklist.
	 */
	private boolean mFollowing;
	private boolean mBlocking;
	/**
	 * The album total from CountsPhotosTask. mPhotos holds only the photos PhotosTask returned,
	 * with PHOTO_COUNT requested.
	 */
	private int mPhotosCount;
	private ArrayList<Photo> mPhotos = new ArrayList<Photo>();
	/**
	 * Kept so the gift reply can change row 3 and refill the rows without rebuilding the adapter.
	 */
	private UserInfosAdapter mUserInfosAdapter;

	private ImageView mAvatarImageView;
	private TextView mNameTextView;
	private TextView mAgeTextView;
	private TextView mCityTextView;
	private TextView mGoldCoinTextView;
	private ImageView mVipImageView;
	private View mOpenIdsView;
	private ImageView mSinaImageView;
	private ImageView mQQImageView;
	private ImageView mRenRenImageView;
	private LinearLayout mUserInfoLayout;
	private LinearLayout mUserDetailInfoLayout;
	private TextView mAlbumTextView;
	private ImageView[] mPhotoImageViews;
	private TextView mGiftCountTextView;
	private TextView mNoGiftTextView;
	private Gallery mGiftsGallery;
	private TextView mStatusTextView;
	private Button mFollowButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone_layout);
		getViews();
		// getViews runs before init because showUser, called from init, writes into those views.
		setListeners();
		init();
	}

	@Override
	public void getViews() {
		mAvatarImageView = (ImageView) findViewById(R.id.zone_layout_header_avatar);
		mNameTextView = (TextView) findViewById(R.id.zone_layout_header_name);
		mAgeTextView = (TextView) findViewById(R.id.zone_layout_header_age);
		mCityTextView = (TextView) findViewById(R.id.zone_layout_header_city);
		mGoldCoinTextView = (TextView) findViewById(R.id.zone_layout_header_gold_coin);
		mVipImageView = (ImageView) findViewById(R.id.zone_layout_header_vip);
		mOpenIdsView = findViewById(R.id.zone_layout_header_openids);
		mSinaImageView = (ImageView) findViewById(R.id.zone_layout_header_openid_sina);
		mQQImageView = (ImageView) findViewById(R.id.zone_layout_header_openid_qq);
		mRenRenImageView = (ImageView) findViewById(R.id.zone_layout_header_openid_renren);
		mUserInfoLayout = (LinearLayout) findViewById(R.id.zone_layout_header_info);
		mUserDetailInfoLayout = (LinearLayout) findViewById(R.id.list);
		mAlbumTextView = (TextView) findViewById(R.id.zone_layout_user_photo_gallery);
		mPhotoImageViews = new ImageView[] {
				(ImageView) findViewById(R.id.zone_layout_photos_list_photo1),
				(ImageView) findViewById(R.id.zone_layout_photos_list_photo2),
				(ImageView) findViewById(R.id.zone_layout_photos_list_photo3),
				(ImageView) findViewById(R.id.zone_layout_photos_list_photo4) };
		mGiftCountTextView = (TextView) findViewById(R.id.zone_layout_gift_count);
		mNoGiftTextView = (TextView) findViewById(R.id.zone_layout_no_gift_textview);
		mGiftsGallery = (Gallery) findViewById(R.id.zone_layout_user_gifts_gallery);
		mStatusTextView = (TextView) findViewById(R.id.status_txt);
		mFollowButton = (Button) findViewById(R.id.zone_layout_menu_other_follow);
	}

	@Override
	public void setListeners() {
		int[] ids = { R.id.zone_layout_header_avatar, R.id.zone_layout_header_openids,
				R.id.zone_layout_user_photo_gallery, R.id.zone_layout_menu_mycamera,
				R.id.zone_layout_menu_myfans, R.id.zone_layout_menu_myprofile,
				R.id.zone_layout_menu_other_follow, R.id.zone_layout_menu_other_chat,
				R.id.zone_layout_menu_other_gift, R.id.zone_layout_menu_other_qq,
				R.id.zone_layout_menu_other_more };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		for (ImageView photo : mPhotoImageViews) {
			photo.setOnClickListener(this);
		}
	}

	@Override
	public void init() {
		Intent intent = getIntent();
		mUser = (User) intent.getSerializableExtra(EXTRA_USER);
		if (mUser != null) {
			mUserId = mUser.getId();
		} else {
			mUserId = intent.getStringExtra(EXTRA_USER_ID);
		}
		// With neither extra this is the signed-in user's own zone. Without a signed-in user the
		// screen finishes, and the return skips load so no task runs with a null id.
		if (mUserId == null) {
			mUser = UserManager.getInstance().getUser();
			if (mUser == null) {
				finish();
				return;
			}
			mUserId = mUser.getId();
		}
		// An own id passed as EXTRA_USER_ID is also recognised here. The stored user then fills
		// mUser so the header draws before any reply.
		isMyself = UserManager.getInstance().isCurrentUser(mUserId);
		if (isMyself && mUser == null) {
			mUser = UserManager.getInstance().getUser();
		}

		initTitlebar(getString(R.string.zone));
		findViewById(R.id.zone_layout_bottom_menu_myself).setVisibility(isMyself ? View.VISIBLE : View.GONE);
		findViewById(R.id.zone_layout_bottom_menu_other).setVisibility(isMyself ? View.GONE : View.VISIBLE);
		// For another user opened by id only, the header stays empty until the UsersShowTask reply
		// calls showUser.
		if (mUser != null) {
			showUser();
		}
		load();
	}

	/**
	 * (Re)loads the user, the album photos and their count, the received gifts, the latest
	 * status and, on another user's zone, the friendship.
	 */
	private void load() {
		// These tasks run independently, and each reply arrives in onTaskFinished under its own
		// task id.
		UsersShowTask usersShowTask = new UsersShowTask();
		usersShowTask.setUserId(mUserId);
		executeTask(usersShowTask, this);

		PhotosTask photosTask = new PhotosTask();
		photosTask.setUserId(mUserId);
		photosTask.setCount(PHOTO_COUNT);
		executeTask(photosTask, this);

		CountsPhotosTask countsPhotosTask = new CountsPhotosTask();
		countsPhotosTask.setUserId(mUserId);
		executeTask(countsPhotosTask, this);

		GiftsUserGiftsTask giftsTask = new GiftsUserGiftsTask();
		giftsTask.setUserId(mUserId);
		executeTask(giftsTask, this);

		StatusesUserTimelineTask timelineTask = new StatusesUserTimelineTask();
		timelineTask.setUserId(mUserId);
		// Only the latest status is shown, so a single entry is requested.
		timelineTask.setCount(1);
		executeTask(timelineTask, this);

		// Guests and one's own zone skip the friendship query, so mFollowing and mBlocking keep
		// their defaults.
		if (!isMyself && !UserManager.getInstance().isGuest()) {
			FriendshipsShowTask friendshipsTask = new FriendshipsShowTask();
			friendshipsTask.setFromUserId(UserManager.getInstance().getUser().getId());
			friendshipsTask.setToUserId(mUserId);
			executeTask(friendshipsTask, this);
		}
	}

	private void showUser() {
		// An empty name falls back to the plain zone title.
		initTitlebar(FormatUtil.isEmpty(mUser.getName()) ? getString(R.string.zone) : mUser.getName());
		if (!FormatUtil.isEmpty(mUser.getAvatar())) {
			AsyncImageLoader.getInstance().load(mUser.getAvatar(), ImageSDCard.MIDDLE, mAvatarImageView);
		}
		mNameTextView.setText(FormatUtil.filterNullStr(mUser.getName()));
		// The age stays blank when no birthday is set.
		mAgeTextView.setText(FormatUtil.isEmpty(mUser.getBirthday()) ? ""
				: getString(R.string.zone_format_age, FormatUtil.parseAge(mUser.getBirthday())));
		mCityTextView.setText(FormatUtil.filterNullStr(mUser.getProvince()) + " "
				+ FormatUtil.filterNullStr(mUser.getCity()));
		// Only the user's own reply carries the coins.
		mGoldCoinTextView.setVisibility(isMyself ? View.VISIBLE : View.GONE);
		mGoldCoinTextView.setText(getString(R.string.zone_format_coin, String.valueOf(mUser.getCoinCount())));
		// Needs a positive vipType and an expiry still ahead. vipExpiresTime is multiplied by 1000
		// because it is compared with milliseconds, so a value in seconds becomes milliseconds
		// first.
		mVipImageView.setVisibility(mUser.vipType > 0
				&& mUser.vipExpiresTime * 1000 > System.currentTimeMillis() ? View.VISIBLE : View.GONE);
		mSinaImageView.setVisibility(mUser.isBindSina() ? View.VISIBLE : View.GONE);
		mQQImageView.setVisibility(mUser.isBindQQ() ? View.VISIBLE : View.GONE);
		mRenRenImageView.setVisibility(mUser.isBindRenRen() ? View.VISIBLE : View.GONE);
		// The SNS row shows only when at least one account is bound, so a tap on it always has at
		// least one account to list.
		mOpenIdsView.setVisibility(mUser.isBindSina() || mUser.isBindQQ() || mUser.isBindRenRen()
				? View.VISIBLE : View.GONE);

		// The rows UserInfosAdapter leaves empty: last sign-in, fans and (later) gifts.
		mUserInfosAdapter = new UserInfosAdapter(mUser);
		// lastTime is also in seconds. A sign-in within 24 hours shows the online icon, and the
		// text is built from the same seconds value passed as a string.
		if (mUser.lastTime > 0) {
			mUserInfosAdapter.getItem(0).setResId(Utility.isTimeWithin24Hour(System.currentTimeMillis(),
					mUser.lastTime * 1000) ? R.drawable.ic_online : R.drawable.ic_offline);
			mUserInfosAdapter.getItem(0).setText(Utility.parseStatusTime(String.valueOf(mUser.lastTime)));
		}
		// Unlike the header, province and city are joined here without a space.
		mUserInfosAdapter.getItem(1).setText(FormatUtil.filterNullStr(mUser.getProvince())
				+ FormatUtil.filterNullStr(mUser.getCity()));
		mUserInfosAdapter.getItem(2).setText(String.valueOf(mUser.getFollowersCount()));
		// Starts from the user's own gift count. The gift reply later replaces it with the summed
		// total.
		mUserInfosAdapter.getItem(3).setText(String.valueOf(mUser.getGiftsCount()));
		fill(mUserInfoLayout, mUserInfosAdapter);
		fill(mUserDetailInfoLayout, new UserDetailInfoAdapter(mUser));

		User.BasicInfo basic = mUser.basicInfo;
		((TextView) findViewById(R.id.zone_layout_signature)).setText(FormatUtil.isEmpty(basic.declaration)
				? getString(R.string.zone_default_signature) : basic.declaration);
		setRow(R.id.zone_layout_purpose, basic.purpose);
		setRow(R.id.zone_layout_marital_status2, basic.maritalStatus);
		// For example, a height of 170 shows "170cm", and 0 shows no_content.
		setRow(R.id.zone_layout_height, basic.height > 0 ? basic.height + "cm" : null);
		setRow(R.id.zone_layout_body_type, basic.bodyType);
		setRow(R.id.zone_layout_education, basic.education);
		setRow(R.id.zone_layout_job, basic.job);
		setRow(R.id.zone_layout_sex_attitude, basic.sexAttitude);
		User.DateInfo date = mUser.dateInfo;
		// A missing dateInfo or sexInfo section makes each of its rows show no_content.
		setRow(R.id.zone_layout_date_activity, date == null ? null : date.activity);
		setRow(R.id.zone_layout_date_action, date == null ? null : date.action);
		setRow(R.id.zone_layout_date_time, date == null ? null : date.availableTimes);
		setRow(R.id.zone_layout_date_area, date == null ? null : date.availableAreas);
		setRow(R.id.zone_layout_date_travel, date == null ? null : date.travel);
		User.SexInfo sex = mUser.sexInfo;
		setRow(R.id.zone_layout_sex_living, sex == null ? null : sex.residence);
		setRow(R.id.zone_layout_sex_evaluate, sex == null ? null : sex.sexy);
		setRow(R.id.zone_layout_sex_experience, sex == null ? null : sex.sexExperience);
		setRow(R.id.zone_layout_sex_intimacy, sex == null ? null : sex.intimacy);
		setRow(R.id.zone_layout_sex_love_relation, sex == null ? null : sex.sexLoveRelation);
		setRow(R.id.zone_layout_sex_intimacy_relation, sex == null ? null : sex.intimacyRelation);
	}

	private void setRow(int id, String value) {
		((TextView) findViewById(id)).setText(FormatUtil.isEmpty(value) ? getString(R.string.no_content) : value);
	}

	/** The rows of an adapter, laid out in a plain layout inside the scrolling page. */
	private void fill(LinearLayout layout, BaseAdapter adapter) {
		// The layout is cleared first so that refilling it, after a reload or the gift reply, does
		// not add duplicate rows. Each row is built fresh because no view is offered for reuse.
		layout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			layout.addView(adapter.getView(i, null, layout));
		}
	}

	private void showPhotos() {
		mAlbumTextView.setText(getString(R.string.zone_album) + "(" + mPhotosCount + ")");
		// Worked example, own zone with 2 photos: slots 0 and 1 show photos, slot 2 shows the add
		// icon and slot 3 is invisible. Another user's zone with 2 photos leaves slots 2 and 3
		// invisible.
		for (int i = 0; i < PHOTO_COUNT; i++) {
			ImageView photoView = mPhotoImageViews[i];
			if (i < mPhotos.size()) {
				photoView.setVisibility(View.VISIBLE);
				// The loading image shows until the loader fills the view, and it also covers any
				// image left from an earlier draw.
				photoView.setImageResource(R.drawable.ic_album_loading);
				String url = mPhotos.get(i).getUrl();
				if (url != null) {
					// The small-size image is asked for by putting the SMALL size name in place of
					// ORIGIN in the URL.
					AsyncImageLoader.getInstance().load(url.replace(ImageSDCard.ORIGIN, ImageSDCard.SMALL),
							ImageSDCard.SMALL, photoView);
				}
			} else if (isMyself && i == mPhotos.size()) {
				// The first free place of one's own strip uploads a photo.
				photoView.setVisibility(View.VISIBLE);
				photoView.setImageResource(R.drawable.zone_photo_add);
			} else {
				// INVISIBLE, not GONE, so the remaining slots keep their places in the strip.
				photoView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Photo taps are matched first and return, so they never reach the switch below.
		for (int i = 0; i < PHOTO_COUNT; i++) {
			if (id == mPhotoImageViews[i].getId()) {
				if (i < mPhotos.size()) {
					// The total is the larger of the count and the loaded list, so a count reply
					// that has not arrived yet (0) still covers the loaded photos. The position is
					// 1-based while the last argument is 0-based: tapping the third slot passes 3
					// and 2.
					Utility.showAlbumDetailActivityX(this, mUserId, mUser == null ? null : mUser.getName(),
							Math.max(mPhotosCount, mPhotos.size()), i + 1, mPhotos.get(i), REQUEST_ALBUM, i);
				} else if (isMyself) {
					Utility.showPublishStatusActivity(this, REQUEST_PUBLISH);
				}
				return;
			}
		}
		switch (id) {
		case R.id.zone_layout_header_avatar:
			// The avatar editor opens only on one's own zone. Its result comes back through
			// onActivityResult.
			if (isMyself) {
				startActivityForResult(new Intent(this, AvatarCutActivity.class), REQUEST_AVATAR);
			}
			break;
		case R.id.zone_layout_header_openids:
			showOpenAccounts();
			break;
		case R.id.zone_layout_user_photo_gallery:
			// The album title opens the first photo, and does nothing while no photo is loaded.
			if (!mPhotos.isEmpty()) {
				Utility.showAlbumDetailActivityX(this, mUserId, mUser == null ? null : mUser.getName(),
						Math.max(mPhotosCount, mPhotos.size()), 1, mPhotos.get(0), REQUEST_ALBUM, 0);
			}
			break;
		case R.id.zone_layout_menu_mycamera:
			Utility.showPublishStatusActivity(this, REQUEST_PUBLISH);
			break;
		case R.id.zone_layout_menu_myfans:
			Utility.showMyFansActivity(this, mUserId, mUser == null ? null : mUser.getName());
			break;
		case R.id.zone_layout_menu_myprofile:
			// The profile editor needs a loaded user, so taps before the user reply do nothing.
			if (mUser != null) {
				Utility.showAccountEditActivity(this, mUser);
			}
			break;
		case R.id.zone_layout_menu_other_follow:
			// Every other-user action first checks validateAction, and nothing happens when it
			// returns false.
			if (validateAction()) {
				// mFollowing picks the task. The flag and the button label change only after that
				// task reports success.
				if (mFollowing) {
					FriendshipsDestroyTask task = new FriendshipsDestroyTask();
					task.setUserId(mUserId);
					executeTask(task, this);
				} else {
					FriendshipsCreateTask task = new FriendshipsCreateTask();
					task.setUserId(mUserId);
					executeTask(task, this);
				}
			}
			break;
		case R.id.zone_layout_menu_other_chat:
			if (validateAction()) {
				Utility.showSubChattingActivity(this, mUserId, mUser == null ? null : mUser.getName());
			}
			break;
		case R.id.zone_layout_menu_other_gift:
			if (validateAction()) {
				Intent intent = new Intent(this, GiftsCategoriesActivity.class);
				intent.putExtra(EXTRA_USER_ID, mUserId);
				startActivityForResult(intent, REQUEST_GIFT);
			}
			break;
		case R.id.zone_layout_menu_other_qq:
			if (validateAction()) {
				// The QQ button first asks the server for the friend state, and the dialog is
				// shown later from the reply through showQQ.
				doFriendsShowTask();
			}
			break;
		case R.id.zone_layout_menu_other_more:
			if (validateAction()) {
				showMoreMenu();
			}
			break;
		default:
			break;
		}
	}

	/** Lists the bound SNS accounts; the chosen one opens its public page. */
	private void showOpenAccounts() {
		// The four lists are filled in the same order, so the dialog's position which indexes ids
		// and types directly.
		final ArrayList<Integer> types = new ArrayList<Integer>();
		final ArrayList<String> ids = new ArrayList<String>();
		ArrayList<Integer> icons = new ArrayList<Integer>();
		ArrayList<Integer> titles = new ArrayList<Integer>();
		if (mUser.isBindSina()) {
			types.add(SNS_SINA);
			ids.add(mUser.openSinaId);
			icons.add(R.drawable.ic_sina_weibo);
			titles.add(R.string.zone_dialog_view_open_sina);
		}
		if (mUser.isBindQQ()) {
			types.add(SNS_QQ);
			ids.add(mUser.openQQId);
			icons.add(R.drawable.ic_qq_weibo);
			titles.add(R.string.zone_dialog_view_open_qq);
		}
		if (mUser.isBindRenRen()) {
			types.add(SNS_RENREN);
			ids.add(mUser.openRenRenId);
			icons.add(R.drawable.ic_renren_weibo);
			titles.add(R.string.zone_dialog_view_open_renren);
		}
		// Icons and titles always grow together, so one loop copies both into the int arrays the
		// adapter takes.
		int[] iconIds = new int[icons.size()];
		int[] titleIds = new int[titles.size()];
		for (int i = 0; i < iconIds.length; i++) {
			iconIds[i] = icons.get(i);
			titleIds[i] = titles.get(i);
		}
		new AlertDialog.Builder(this).setTitle(R.string.zone_dialog_view_open_title)
				.setAdapter(new OpenAccountAdapter(this, iconIds, titleIds), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(ZoneActivity.this, SNSWebViewActivity.class);
						intent.putExtra(SNSWebViewActivity.EXTRA_ACCOUNT_ID, ids.get(which));
						intent.putExtra(SNSWebViewActivity.EXTRA_ACCOUNT_TYPE, types.get(which));
						startActivity(intent);
					}
				}).show();
	}

	/** Wink, add to or remove from the blacklist, report. */
	private void showMoreMenu() {
		// The menu positions are fixed: 0 is wink, 1 toggles the blacklist and 2 reports. The
		// label of item 1 follows mBlocking at the moment the menu opens.
		String[] items = { getString(R.string.wink),
				getString(mBlocking ? R.string.zone_more_remove_blacklist : R.string.zone_more_add_blacklist),
				getString(R.string.zone_more_report) };
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					MessagesSendWinkTask task = new MessagesSendWinkTask();
					task.setReceiverId(mUserId);
					executeTask(task, ZoneActivity.this);
				} else if (which == 1) {
					// mBlocking chooses between removing and adding. The flag itself changes only
					// on a successful reply.
					if (mBlocking) {
						BlaskListDestroyTask task = new BlaskListDestroyTask();
						task.setUserId(mUserId);
						executeTask(task, ZoneActivity.this);
					} else {
						BlaskListAddTask task = new BlaskListAddTask();
						task.setUserId(mUserId);
						executeTask(task, ZoneActivity.this);
					}
				} else {
					Utility.showReportsCreateActivity(ZoneActivity.this, mUserId);
				}
			}
		}).show();
	}

	private void doFriendsShowTask() {
		FriendsShowTask task = new FriendsShowTask();
		task.setToUserId(mUserId);
		executeTask(task, this);
	}

	/**
	 * A friend's QQ number (copied on confirm), or, when a friend left none, the offer to send a
	 * private message; someone not yet a friend is offered the friendship for coins.
	 */
	private void showQQ(FriendsShowResponse friends) {
		// A non-friend is offered the paid friendship, a friend with a QQ number gets the number,
		// and a friend without one is offered a chat.
		if (!friends.isFriend) {
			new TipAuth(this, new TipSheng.OnResult() {
				@Override
				public void getResult(String value, int index) {
					// The purchase reply is handled under task id 100 in onTaskFinished.
					FriendsBuyTask task = new FriendsBuyTask();
					task.setUserId(mUserId);
					executeTask(task, ZoneActivity.this);
				}
			}).show();
		} else if (!FormatUtil.isEmpty(friends.qq)) {
			new Tip_QQ(this, friends.qq, new TipSheng.OnResult() {
				@Override
				public void getResult(String value, int index) {
					// Copies the value the dialog hands back.
					Utils.copyMsg(ZoneActivity.this, value);
				}
			}).show();
		} else {
			new Tip_QQ(this, new TipSheng.OnResult() {
				@Override
				public void getResult(String value, int index) {
					Utility.showSubChattingActivity(ZoneActivity.this, mUserId, mUser == null ? null : mUser.getName());
				}
			}).show();
		}
	}

	private void showFollowing() {
		mFollowButton.setText(mFollowing ? R.string.unfollow : R.string.follow);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. Every other result, whatever its request code, reloads
		// the zone.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		// AccountEditActivity and AvatarCutActivity hand back the edited user.
		if ((data != null) && (data.getSerializableExtra(EXTRA_USER) != null)) {
			mUser = (User) data.getSerializableExtra(EXTRA_USER);
			showUser();
		}
		// Reloads after every such result, so even a returned user is refreshed from the server.
		load();
	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		// A missing response only logs, so a user action shows no toast in that case.
		if (resp == null) {
			LogUtil.log(TAG, "response is null");
			return;
		}
		// ok means status 200. Handlers that read data also need a non-null JSON object, while
		// action handlers look only at ok.
		boolean ok = resp.getStatusCode() == 200;
		JSONObject json = resp.asJsonObject();
		switch (task.getTaskId()) {
		case 47: // UsersShowTask
			if (ok && json != null) {
				// mUser is replaced by the fresh copy, and on one's own zone the reply is also
				// stored with UserManager.
				mUser = new User(json);
				if (isMyself) {
					UserManager.getInstance().setUser(json);
				}
				showUser();
			}
			break;
		case 49: // PhotosTask
			if (ok && json != null) {
				mPhotos = Photo.constructPhotos(json);
				showPhotos();
			}
			break;
		case 79: // CountsPhotosTask
			if (ok && json != null) {
				// Falls back to the number of loaded photos when "photos" is missing. For example,
				// a reply without it and 3 loaded photos gives 3.
				mPhotosCount = json.optInt("photos", mPhotos.size());
				showPhotos();
			}
			break;
		case 52: // GiftsUserGiftsTask
			if (ok && json != null) {
				// The total sums each gift entry's count, so entries of 3 and 2 give 5. The
				// no-gift text depends on the list being empty, not on the total.
				ArrayList<UserGifts> gifts = Gift.constructUserGifts(json);
				int count = 0;
				for (UserGifts gift : gifts) {
					count += gift.getCount();
				}
				// The total goes into the user and the info row only when they already exist,
				// because this reply can come before the user reply.
				if (mUser != null) {
					mUser.giftsCount = count;
				}
				if (mUserInfosAdapter != null) {
					mUserInfosAdapter.getItem(3).setText(String.valueOf(count));
					fill(mUserInfoLayout, mUserInfosAdapter);
				}
				mGiftCountTextView.setText(getString(R.string.gift) + "(" + count + ")");
				mNoGiftTextView.setVisibility(gifts.isEmpty() ? View.VISIBLE : View.GONE);
				mGiftsGallery.setVisibility(gifts.isEmpty() ? View.GONE : View.VISIBLE);
				mGiftsGallery.setAdapter(new GiftAdapter(gifts, this));
			}
			break;
		case 51: // StatusesUserTimelineTask
			if (ok && json != null) {
				ArrayList<Status> statuses = Status.constructStatuses(json);
				// Shows the first status's text, or no_content when there is no status or its text
				// is empty.
				mStatusTextView.setText(statuses.isEmpty() || FormatUtil.isEmpty(statuses.get(0).getText())
						? getString(R.string.no_content) : statuses.get(0).getText());
			}
			break;
		case 65: // FriendshipsShowTask
			if (ok && json != null) {
				FriendshipShowResponse friendship = new FriendshipShowResponse(json);
				// The friendship state is applied only when the reply is marked OK and includes
				// the from-user part.
				if (friendship.isOK && friendship.mFromUser != null) {
					mFollowing = friendship.mFromUser.followed;
					mBlocking = friendship.mFromUser.blocked;
					showFollowing();
				}
			}
			break;
		case 64: // FriendshipsCreateTask
			// A toast reports success or failure either way, but the flag and the label change
			// only on success.
			if (ok) {
				mFollowing = true;
				showFollowing();
			}
			showToast(getString(ok ? R.string.following_success : R.string.following_failure));
			break;
		case 66: // FriendshipsDestroyTask
			if (ok) {
				mFollowing = false;
				showFollowing();
			}
			showToast(getString(ok ? R.string.unfollowing_success : R.string.unfollowing_failure));
			break;
		case 58: // MessagesSendWinkTask
			showToast(getString(ok ? R.string.wink_success : R.string.wink_failure));
			break;
		case 92: // BlaskListAddTask
			// No view shows this flag directly; it changes the menu label and the chosen task the
			// next time the menu opens.
			if (ok) {
				mBlocking = true;
			}
			showToast(getString(ok ? R.string.black_list_add_success : R.string.black_list_add_failed));
			break;
		case 91: // BlaskListDestroyTask
			if (ok) {
				mBlocking = false;
			}
			showToast(getString(ok ? R.string.black_list_destroy_success : R.string.black_list_destroy_failed));
			break;
		case 99: // FriendsShowTask
			if (ok && json != null) {
				showQQ(new FriendsShowResponse(json));
			}
			break;
		case 100: // FriendsBuyTask
			// After a successful purchase, the friend state is requested again, so showQQ now
			// offers the QQ number or a chat.
			if (ok) {
				doFriendsShowTask();
			} else {
				// Not enough coins: the prompt leads to the coin shop.
				new TipAuth(this).show();
			}
			break;
		default:
			break;
		}
	}

}
