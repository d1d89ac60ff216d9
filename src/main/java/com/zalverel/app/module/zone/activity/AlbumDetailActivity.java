/*
 * Shows one user's album as a row of paged photos, with an "n/total" title, a toolbar, and actions
 * to set a photo as the avatar, delete it, open the owner's zone or report the owner. init reads
 * the intent, sizes the adapter and starts one whole-album PhotosTask. onTaskFinished fills the
 * album cache and the adapter from that result and scrolls to the start page. Page changes take
 * the photo from the adapter or the cache, and otherwise start a one- or two-photo fetch around
 * the current photo. The popup rows, toolbar buttons and confirm dialogs lead to the avatar-update
 * and delete tasks, whose results onTaskFinished handles by task id.
 */
package com.zalverel.app.module.zone.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.core.cache.CacheManager;
import com.zalverel.app.framework.activity.BaseActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.api.users.UsersUpdateAvatarTask;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.framework.utils.Utility;
import com.zalverel.app.framework.view.PagedView;
import com.zalverel.app.module.zone.model.Photo;
import com.zalverel.app.module.zone.model.StatusPhotosAdapter;
import com.zalverel.app.module.zone.task.CountsPhotosTask;
import com.zalverel.app.module.zone.task.PhotosDestoryTask;
import com.zalverel.app.module.zone.task.PhotosTask;

import java.util.ArrayList;

public class AlbumDetailActivity extends BaseActivity implements InitData, View.OnClickListener,
		PagedView.OnPagedViewChangeListener {

	private final static String TAG = AlbumDetailActivity.class.getSimpleName();

	public final static String EXTRA_STATUS_ID = "extra_status_id";
	public final static String EXTRA_STATUS = "extra_status";
	public final static String EXTRA_STATUS_NUMS = "extra_status_nums";

	private final static int DIALOG_DELETE_PHOTO_CONFIRM = 0;
	private final static int DIALOG_UPDATE_AVATAR_CONFIRM = 1;

	/**
	 * onPageChanged records the paging direction here: ACTION_PREV when moving to a higher page,
	 * ACTION_NEXT when moving to a lower one.
	 */
	private final static int ACTION_DEF = 0;
	private final static int ACTION_PREV = 1;
	private final static int ACTION_NEXT = 2;

	private String mUserId;
	private RelativeLayout mRlHeader;
	private LinearLayout mLlToolbar;
	private PagedView mPagedView;
	private ImageView mIvComment;
	private TextView mTvCommentCount;
	private ImageView mIvAvatar;
	private ImageView mIvZone;
	private Photo mPhoto;

	/**
	 * Zero-based index of the shown photo; init sets it from the intent, and onPageChanged updates
	 * it.
	 */
	private int mCurrentPage;
	/**
	 * Starts as EXTRA_STATUS_NUMS (default 1) and is replaced by the size of the loaded album; it
	 * bounds valid pages and forms the title denominator.
	 */
	private int mPhotosTotal;
	private StatusPhotosAdapter mPhotoAdapter;
	private int mActionId;
	/** The whole-album request; the neighbour fetches share its task id. */
	private PhotosTask mPhotosTask;
	private PopupWindow popup;

	/**
	 * Builds a two-row popup, 350 px wide, anchored at the top right. For the album owner the rows
	 * read "set avatar" and "delete". For anyone else the first row is hidden and the second row
	 * reports the user. Each click handler checks isCurrentUser again and then dismisses the
	 * popup.
	 */
	private void showPopupWindow(View v) {
		View mView = LayoutInflater.from(this)
				.inflate(R.layout.pop_zone, null);

		// 实例化控件

		RelativeLayout rlone = (RelativeLayout) mView.findViewById(R.id.rlone);

		RelativeLayout rltwo = (RelativeLayout) mView.findViewById(R.id.rltwo);

		TextView tv1 = (TextView) mView.findViewById(R.id.tv1);

		TextView tvblack = (TextView) mView.findViewById(R.id.tvblack);
		if (UserManager.getInstance().isCurrentUser(mUserId)) {
			tv1.setText("设为头像");
			tvblack.setText("删除");
		} else {
			tv1.setText("TA的空间");
			tvblack.setText("举报");
			rlone.setVisibility(View.GONE);
		}
		// 创建popupwindow对象

		popup = new PopupWindow(mView, 350, LayoutParams.WRAP_CONTENT);

		// A background drawable plus setFocusable lets a touch outside the popup or Back dismiss
		// it.
		popup.setBackgroundDrawable(new BitmapDrawable());

		popup.setFocusable(true);

		popup.update();

		// 显示popupwindow对象

		popup.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, getResources()
				.getDimensionPixelSize(R.dimen.main_fans_popup_x_padding),
				getResources().getDimensionPixelSize(
						R.dimen.main_fans_popup_y_padding));

		rlone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserManager.getInstance().isCurrentUser(mUserId)) {
					// 如果是当前用户，询问是否设为头像
					showDialog(DIALOG_UPDATE_AVATAR_CONFIRM);

				} else {// 如果是其它用户，跳转到其空间
					Utility.showZoneActivity(AlbumDetailActivity.this, mUserId);
				}
				popup.dismiss();
			}
		});
		rltwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UserManager.getInstance().isCurrentUser(mUserId)) {
					// 如果点击当前用户，执行删除操作
					showDialog(DIALOG_DELETE_PHOTO_CONFIRM);

				} else {// 如果点击其它用户，跳转到 举报界面
					Utility.showReportsCreateActivity(AlbumDetailActivity.this,
							mUserId);
				}
				popup.dismiss();
			}
		});
	}

	/**
	 * Optional zero-based "position" extra; when nonzero it overrides the start page derived from
	 * EXTRA_STATUS_ID.
	 */
	int position = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before init() runs, because init uses it to choose mCurrentPage.
		position = getIntent().getIntExtra("position", 0);
		// Must precede setContentView, because window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zone_album_detail_layout);
		getViews();
		setListeners();
		init();
		initTitlebarRightButton(R.drawable.sdk_selector_btn_right);
	}

	@Override
	public void getViews() {
		mRlHeader = (RelativeLayout) findViewById(R.id.rl_album_detail_header);
		mLlToolbar = (LinearLayout) findViewById(R.id.ll_album_detail_toolbar);
		mPagedView = (PagedView) findViewById(R.id.offical_album_detail_layout_gallery_pagedview);
		mIvComment = (ImageView) findViewById(R.id.iv_album_comment);
		mTvCommentCount = (TextView) findViewById(R.id.tv_album_comment_count);
		mIvAvatar = (ImageView) findViewById(R.id.iv_album_avatar);
		mIvZone = (ImageView) findViewById(R.id.iv_album_zone);
		mIvComment.setVisibility(View.INVISIBLE);
		mTvCommentCount.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setListeners() {
		mPagedView.setOnPageChangeListener(this);
		mIvComment.setOnClickListener(this);
		mIvAvatar.setOnClickListener(this);
		mIvZone.setOnClickListener(this);
	}

	/**
	 * Set when the intent carries no user id and the signed-in user's album is shown; init then
	 * skips initToolbar until the album result arrives.
	 */
	boolean flag = false;

	@Override
	public void init() {
		initTitlebar(getString(R.string.zone_album));

		Intent intent = getIntent();
		mUserId = intent.getStringExtra("extra_user_id");
		if (mUserId == null) {
			mUserId = UserManager.getInstance().getUser().getId();
			flag = true;
		}
		mPhotosTotal = intent.getIntExtra(EXTRA_STATUS_NUMS, 1);
		mPhoto = (Photo) intent.getSerializableExtra(EXTRA_STATUS);
		// EXTRA_STATUS_ID is one-based: 3 gives mCurrentPage 2, and a value of 0 or less leaves
		// page 0.
		int mPhotoPosition = intent.getIntExtra(EXTRA_STATUS_ID, 1);
		if (mPhotoPosition > 0) {
			mCurrentPage = mPhotoPosition - 1;
		}
		// A nonzero "position" is used as-is: position 5 starts on page 5, whatever
		// EXTRA_STATUS_ID said.
		if (position != 0) {
			mCurrentPage = position;
		}

		// The adapter is sized to the expected total before any photo has loaded, so pages exist
		// for the PagedView to scroll through.
		mPhotoAdapter = new StatusPhotosAdapter(this, mPhotosTotal);

		doPhotosTask();

		if (!flag) {
			initToolbar();
		}
	}

	/**
	 * Header and toolbar toggle together, and the toolbar's visibility acts as the shared state.
	 */
	public void clickPhoto() {

		if (mLlToolbar.getVisibility() == View.VISIBLE) {
			mRlHeader.setVisibility(View.INVISIBLE);
			mLlToolbar.setVisibility(View.INVISIBLE);
		} else {
			mRlHeader.setVisibility(View.VISIBLE);
			mLlToolbar.setVisibility(View.VISIBLE);
		}
	}

	public boolean isHideToolbar() {
		return mLlToolbar.getVisibility() == View.INVISIBLE;
	}

	/**
	 * Sets the title, for example "3/10" for page 2 of 10. For the owner it also shows the avatar
	 * button, selected when this photo is already the avatar, and a delete icon. Other users get a
	 * zone icon and a hidden avatar button.
	 */
	private void initToolbar() {
		initTitlebar((mCurrentPage + 1) + "/" + mPhotosTotal);
		if (mPhoto != null) {
			mTvCommentCount.setText(mPhoto.getCommentsCount());
		}
		if (UserManager.getInstance().isCurrentUser(mUserId)) {
			if (isCurrentUserAvatar()) {
				mIvAvatar.setImageResource(R.drawable.bkg_btn_user_avatar_selected);
			} else {
				mIvAvatar.setImageResource(R.drawable.bkg_btn_user_avatar_normal);
			}
			mIvAvatar.setVisibility(View.VISIBLE);
			mIvZone.setImageResource(R.drawable.selector_delete_btn);
		} else {
			mIvAvatar.setVisibility(View.INVISIBLE);
			mIvZone.setImageResource(R.drawable.selector_album_personal_zone__btn);
		}
		initTitlebarRightButton(R.drawable.sdk_selector_btn_right);
	}

	private void doPhotosTask() {
		PhotosTask task = new PhotosTask();
		task.setUserId(mUserId);
		task.setCount(200);
		// Kept so onTaskFinished can tell this whole-album result from neighbour fetches that
		// return the same task id 49.
		mPhotosTask = task;
		executeTask(task, this);
	}

	private void doCountsPhotosTask() {
		CountsPhotosTask task = new CountsPhotosTask();
		task.setUserId(mUserId);
		executeTask(task, this);
	}

	/**
	 * Requests two photos bounded above by the current photo's id; onPageChanged uses it when
	 * paging to a higher index. Integer.parseInt throws NumberFormatException if the id is not
	 * numeric.
	 */
	private void doPrevStatusTask() {
		PhotosTask task = new PhotosTask();
		task.setUserId(mUserId);
		task.setMaxId(Integer.parseInt(mPhoto.getId()));
		task.setCount(2);
		executeTask(task, this);
	}

	/**
	 * Requests one photo bounded below by the current photo's id; onPageChanged uses it when
	 * paging to a lower index.
	 */
	private void doNextStatusTask() {
		PhotosTask task = new PhotosTask();
		task.setUserId(mUserId);
		task.setSinceId(Integer.parseInt(mPhoto.getId()));
		task.setCount(1);
		executeTask(task, this);
	}

	private void doPhotoDestoryTask() {
		PhotosDestoryTask task = new PhotosDestoryTask();
		task.setPhotoId(mPhoto.getId());
		executeTask(task, this);
	}

	private void doUpdateAvatarTask() {
		UsersUpdateAvatarTask task = new UsersUpdateAvatarTask();
		task.setSourceId(Integer.parseInt(mPhoto.getId()));
		executeTask(task, this);
	}

	/**
	 * Builds the confirm dialogs requested through showDialog; the Activity caches each one by id
	 * after the first creation.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog result = null;
		switch (id) {
		case DIALOG_DELETE_PHOTO_CONFIRM: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.delete_photo);
			builder.setMessage(R.string.delete_photo_confirm_message);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The page closes when the delete has returned (case 73).
							doPhotoDestoryTask();
						}
					});
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			result = builder.create();
			break;
		}

		case DIALOG_UPDATE_AVATAR_CONFIRM: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.dialog_update_avatar_title);
			builder.setMessage(R.string.dialog_update_avatar_content);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							doUpdateAvatarTask();
						}
					});
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			result = builder.create();
			break;
		}

		default: {
			result = super.onCreateDialog(id);
		}
		}
		return result;
	}

	/**
	 * The title bar's right button opens the popup. The avatar button prompts only when this photo
	 * is not yet the avatar. The zone button deletes for the owner and otherwise opens the owner's
	 * zone. Every click is then passed on to BaseActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sdk_title_bar_btn_right:
			showPopupWindow(v);
			break;

		case R.id.iv_album_avatar:
			if (!isCurrentUserAvatar()) {
				showDialog(DIALOG_UPDATE_AVATAR_CONFIRM);
			}
			break;

		case R.id.iv_album_zone:
			if (UserManager.getInstance().isCurrentUser(mUserId)) {
				showDialog(DIALOG_DELETE_PHOTO_CONFIRM);
			} else {
				Utility.showZoneActivity(AlbumDetailActivity.this, mUserId);
			}
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	/**
	 * True only for the owner's album when the stored "user_avatar" equals this photo's URL; a
	 * null photo or an unset preference gives false.
	 */
	private boolean isCurrentUserAvatar() {
		if (UserManager.getInstance().isCurrentUser(mUserId)) {
			PreferenceUtil prefUtil = PreferenceUtil.getInstance();
			String avatarUrl = prefUtil.getString("user_avatar");
			if ((mPhoto != null) && (avatarUrl != null)
					&& (avatarUrl.equals(mPhoto.getUrl()))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onPageChanged(PagedView pagedView, int previousPage, int newPage) {
		LogUtil.info(TAG, "onPageChanged():-------------------previousPage="
				+ previousPage + "; newPage=" + newPage);
		// Only pages from 0 to mPhotosTotal - 1 are handled.
		if ((newPage < 0) || (newPage >= mPhotosTotal)) {
			return;
		}

		mCurrentPage = newPage;

		// 更新标题
		initTitlebar((newPage + 1) + "/" + mPhotosTotal);

		// The adapter is checked first, then the album cache that the whole-album result filled by
		// index.
		Photo temp = mPhotoAdapter.getItem(mCurrentPage);
		if (temp == null) {
			temp = CacheManager.getInstance().getAlbums(mUserId)[mCurrentPage];

			if (temp != null) {
				mPhoto = temp;
				mPhotoAdapter.setItem(mCurrentPage, mPhoto);
				mPhotoAdapter.notifyDataSetChanged();

				// The adapter is reset and the view is scrolled back, so the page is rebuilt with
				// the photo taken from the cache.
				mPagedView.setAdapter(mPhotoAdapter);
				mPagedView.scrollToPage(mCurrentPage);
			}
		}
		// A photo with a non-null appId counts as complete and refreshes the toolbar. Otherwise a
		// neighbour fetch starts: moving from page 3 to 4 runs doPrevStatusTask, and moving from 4
		// to 3 runs doNextStatusTask. A null photo here throws when the fetch reads its id.
		if ((temp != null) && (temp.getAppId() != null)) {
			mPhoto = temp;
			initToolbar();
			return;
		} else {
			if (newPage > previousPage) {
				mActionId = ACTION_PREV;
				doPrevStatusTask();
			} else {
				mActionId = ACTION_NEXT;
				doNextStatusTask();
			}
		}
	}

	@Override
	public void onStartTracking(PagedView pagedView) {

	}

	@Override
	public void onStopTracking(PagedView pagedView) {

	}

	/**
	 * Dispatches by task id; a null response is only logged.
	 */
	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		if (resp == null) {
			LogUtil.log(TAG, "response is null");
		} else {
			switch (task.getTaskId()) {

			case 12: // UsersUpdateAvatarTask
				// Storing the photo URL makes isCurrentUserAvatar true for this photo, and result
				// 10 tells the caller that the album changed.
				if (resp.getStatusCode() == 200) {
					PreferenceUtil prefUtil = PreferenceUtil.getInstance();
					prefUtil.putString("user_avatar",
							mPhoto.getUrl());
					mIvAvatar
							.setImageResource(R.drawable.bkg_btn_user_avatar_selected);
					showToast(getString(R.string.message_update_avatar_success));
					setResult(10);
				} else {
					showToast(getString(R.string.message_update_avatar_failure));
				}
				break;

			case 73: // PhotosDestoryTask
				if (resp.getStatusCode() == 200) {
					showToast(getString(R.string.delete_photo_success));
					setResult(10);
					finish();
				} else {
					showToast(getString(R.string.delete_photo_failure));
				}
				break;

			case 49: // PhotosTask
				// A neighbour fetch returns only one or two photos, not the whole album.
				if (task != mPhotosTask) {
					break;
				}
				if (resp.getStatusCode() == 200) {
					ArrayList<Photo> mArrayList = Photo.constructPhotos(resp
							.asJsonObject());

					if ((mArrayList != null) && (mArrayList.size() > 0)) {
						// The total becomes the received count, and the cache is resized and then
						// filled index by index in the same order as the adapter.
						mPhotosTotal = mArrayList.size();
						CacheManager.getInstance().setAlbums(mUserId, mPhotosTotal);

						for (int i = 0; i < mArrayList.size(); i++) {
							Photo mPhotos = mArrayList.get(i);
							CacheManager.getInstance().addAlbum(mUserId, i,
									mPhotos);
						}
						mPhotoAdapter.addItem(mArrayList);

						mPagedView.setAdapter(mPhotoAdapter);
						mPagedView.scrollToPage(mCurrentPage);
						// mPhoto follows the start page, so initToolbar shows that photo's comment
						// count and avatar state.
						mPhoto = mPhotoAdapter.getItem(mCurrentPage);
						initToolbar();
					}
				} else {
					showToast(getString(R.string.loading_failure));
				}
				break;

			default:
				break;
			}
		}

	}
}
