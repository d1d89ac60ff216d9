/*
 * Lets the user take or pick a photo, crop it to a 180x180 square in the system crop activity and
 * preview it, then upload it and make it the avatar. Request codes chain the steps: camera (1) or
 * gallery (2) leads to startPhotoZoom, whose crop (3) result sets the preview. The title bar's
 * finish button uploads the cropped file. onTaskFinished passes the new photo id from the upload
 * (14) to the avatar update (12), and doFinish then returns the user to the caller.
 */
package com.zalverel.app.module.zone.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalverel.app.ChannelManager;
import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.api.photos.PhotosUploadTask;
import com.zalverel.app.framework.api.statuses.Status;
import com.zalverel.app.framework.api.users.UsersUpdateAvatarTask;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.AsyncImageLoader;
import com.zalverel.app.framework.utils.FormatUtil;
import com.zalverel.app.framework.utils.ImageSDCard;
import com.zalverel.app.framework.utils.MediaHelper;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.module.main.activity.MainActivity;
import com.zalverel.app.module.main.activity.MainPathActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarCutActivity extends CommonActivity implements View.OnClickListener {

	private ImageView mIvPhoto;
	private Button mBtnCamera;
	private Button mBtnGallery;
	/**
	 * Blocks a second upload while one is in flight; a null task response clears it again.
	 */
	private boolean isFinished;
	/**
	 * init sets this to false before anything reads it, so the title, the Back key and doFinish
	 * take the non-first-login path.
	 */
	private boolean isFirstLogin = true; // 是否是首次登陆（帐户修改为false）
	/**
	 * Crop output file created by startPhotoZoom; finish uploads only when this file exists.
	 */
	private File mFile;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone_avatar_edit_layout);
		init();
	}

	private void init() {
		isFirstLogin = false;
		if (isFirstLogin) {
			initTitlebar(getString(R.string.zone_avatar_label), null,
					getString(R.string.zone_avatar_btn_finish));
		} else {
			initTitlebar(getString(R.string.zone_avatar_label),
					getString(R.string.zone_avatar_btn_finish));
		}
		mIvPhoto = (ImageView) findViewById(R.id.zone_avatar_photo);
		mBtnCamera = (Button) findViewById(R.id.zone_avatar_camera);
		mBtnGallery = (Button) findViewById(R.id.zone_avatar_gallery);
		mIvPhoto.setOnClickListener(this);
		mBtnCamera.setOnClickListener(this);
		mBtnGallery.setOnClickListener(this);

		String avatar = UserManager.getInstance().getUser().getAvatar();
		if (avatar != null) {
			AsyncImageLoader.getInstance().load(avatar, ImageSDCard.MIDDLE,
					mIvPhoto);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.zone_avatar_photo:

			break;

		case R.id.zone_avatar_camera: { // 相机获取照片
			File temp = new File(ImageSDCard.IMAGE_PATH, "temp.jpg");

			// The camera writes to this URI and returns no data, so the URI is kept in
			// MediaHelper.tmpUri for onActivityResult.
			MediaHelper.tmpUri = Uri.fromFile(temp);

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, MediaHelper.tmpUri);

			startActivityForResult(intent, 1);

			break;
		}
		case R.id.zone_avatar_gallery: { // 图库获取照片
			Intent intent = new Intent(Intent.ACTION_PICK, null);

			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");

			startActivityForResult(intent, 2);

			break;
		}

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In first-login mode Back is consumed, so the screen can only be left through finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isFirstLogin) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2: // 图库
		case 1: { // 相机
			if (resultCode == RESULT_OK) {
				Uri uri = null;
				if (requestCode == 1) {
					uri = MediaHelper.tmpUri;
				} else {
					// Gallery path: null data gives a null URI and no crop; otherwise the picked
					// image's content URI is cropped.
					uri = (data == null) & (requestCode == 2) ? null
							: data.getData();
				}
				if (uri != null) {
					startPhotoZoom(uri);
				}
				// Cleared after each camera or gallery result, so a later result cannot reuse an
				// old URI.
				MediaHelper.tmpUri = null;
			}
			break;
		}

		case 3: { // 取得裁剪后的图片

			// The crop result is applied whenever data comes back; setPhoto2Avatar reads the
			// bitmap from its extras.
			if (data != null) {
				setPhoto2Avatar(data);
			}

			break;
		}

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void startPhotoZoom(Uri uri) {
		if (uri != null) { // 调用系统剪切功能

			// The millisecond timestamp gives each crop its own file name.
			mFile = new File(ImageSDCard.IMAGE_PATH + "/"
					+ System.currentTimeMillis() + ".jpeg");

			Intent intent = new Intent("com.android.camera.action.CROP");

			intent.setDataAndType(uri, "image/*");

			intent.putExtra("crop", "true");

			intent.putExtra("aspectX", 1);

			intent.putExtra("aspectY", 1);

			// With a 1:1 aspect and a 180x180 output, the crop is written to mFile for upload, and
			// "return-data" also sends the bitmap back in the result extras for the preview.
			intent.putExtra("outputX", 180);

			intent.putExtra("outputY", 180);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));

			intent.putExtra("outputFormat", "image/jpeg");

			intent.putExtra("return-data", true);

			startActivityForResult(intent, 3);
		}
	}

	private void setPhoto2Avatar(final Intent data) { // 裁减后设置图片

		Bundle extras = data.getExtras();

		if (extras != null) {

			Bitmap photo = (Bitmap) extras.getParcelable("data"); // 返回的是Bitmap图片

			Drawable drawable = new BitmapDrawable(photo);

			mIvPhoto.setImageDrawable(drawable);

		}
	}

	@Override
	protected void onClickRightButton() {
		// Without a cropped file, finish just leaves; otherwise only the first click starts the
		// upload, shows the wait dialog and disables the button.
		if ((mFile == null) || (!mFile.isFile())) {// 当用户没有更新头像且直接点击完成时
			doFinish();
		} else if (!isFinished) {
			isFinished = true;
			showDialog(DIALOG_PLEASE_WAIT);
			disableTitlebarRightButton();
			doPhotosUploadTask();
		}
		super.onClickRightButton();
	}

	/**
	 * Chain: the upload (14) yields photo_id, which starts the avatar update (12), which saves the
	 * path, shows a toast and finishes. Case 60 takes the avatar from a Status source id. A null
	 * response removes the progress dialog and lets finish upload again.
	 */
	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		if (resp == null) {
			removeDialog(DIALOG_PLEASE_WAIT);
			isFinished = false;
			enableTitlebarRightButton();
		} else {
			switch (task.getTaskId()) {
			case 14: // PhotosUploadTask
				// Stays false for a non-200 status, a missing photo_id or a JSONException, and
				// each of these ends with a failure toast and doFinish.
				boolean uploaded = false;
				if (resp.getStatusCode() == 200) {
					JSONObject json = resp.asJsonObject();
					if (json.has("photo_id")) {
						try {
							int sourceId = json.getInt("photo_id");
							doUpdateAvatarTask(sourceId);// 图片上传成功，更新头像
							uploaded = true;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				if (!uploaded) {
					removeDialog(DIALOG_PLEASE_WAIT);
					showToast(getString(R.string.update_failure));
					doFinish();
				}
				break;
			case 12: // UsersUpdateAvatarTask
				if (resp.getStatusCode() == 200) {
					PreferenceUtil prefUtil = PreferenceUtil.getInstance();
					// Saves the local crop path as "user_avatar"; doFinish runs whether the update
					// succeeded or not.
					prefUtil.putString("user_avatar",
							mFile.getPath());
					showToast(getString(R.string.update_success));
				} else {
					showToast(getString(R.string.update_failure));
				}
				doFinish();

				break;
			case 60:
				Status status = new Status(resp.asJsonObject());
				if ((status == null) || (status.getSourceId() == null)) {
					showToast(getString(R.string.update_failure));
					doFinish();
				} else {// 头像保存成功,也更新全局变量UserManager
					// The in-memory user's avatar takes the status source id before the avatar
					// update is requested with that id.
					UserManager.getInstance().getUser().basicInfo.avatar = status
							.getSourceId();
					doUpdateAvatarTask(FormatUtil.string2Int(status
							.getSourceId()));// 状态保存成功，更新头像
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * In the non-first-login path, returns result code 4 with the current user under "extra_user",
	 * so the caller can show the new avatar.
	 */
	private void doFinish() {
		if (isFirstLogin) {
			Intent intent = new Intent();
			if (ChannelManager.getInstance().isPathStyle()) {
				intent.setClass(AvatarCutActivity.this, MainPathActivity.class);
			} else {
				intent.setClass(AvatarCutActivity.this, MainActivity.class);
			}
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("extra_user", UserManager.getInstance().getUser());
			setResult(4, intent);
		}
		finish();
	}

	private void doPhotosUploadTask() {
		PhotosUploadTask task = new PhotosUploadTask();
		task.setFilePath(mFile.getPath());
		executeTask(task, this);
	}

	private void doUpdateAvatarTask(int sourceId) {
		UsersUpdateAvatarTask task = new UsersUpdateAvatarTask();
		task.setSourceId(sourceId);
		executeTask(task, this);
	}

}
