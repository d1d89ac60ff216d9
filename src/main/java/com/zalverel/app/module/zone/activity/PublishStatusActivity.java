/*
 * Lets the user take or pick one photo and uploads it to the server right away, with no text
 * entry. onCreate reads whether the caller wants a gallery pick and whether gallery images are
 * cropped, and init launches the camera (request 1) or the gallery (request 2). onActivityResult
 * sends the returned image either through the system crop screen (request PHOTO_REQUEST_CUT) or
 * through adjustBitmap's downscaling, then saves the bitmap to storage and starts
 * PhotosUploadTask. onTaskFinished reports the outcome and closes the screen. The camera's target
 * file URI is kept in the shared static MediaHelper.tmpUri between launching the camera and
 * reading its result, and cancelling any picker closes the activity.
 */
package com.zalverel.app.module.zone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.api.photos.PhotosUploadTask;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.ImageSDCard;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.MediaHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PublishStatusActivity extends CommonActivity implements TextWatcher, InitData {
	/** TAG */
	private static final String TAG = PublishStatusActivity.class.getSimpleName();

	public static final int IN_SAMPLE_SIZE = 3;

	private static final int MAX_LENGTH = 140;

	private Bitmap mPic;
	
	private String mImagePath;

	// 裁剪图片的请求码
	public static final int PHOTO_REQUEST_CUT = 100;

	/** 状态类型 */
	public static final String EXTRA_STATUS_TYPE = "type";

	/** 只有文字 */
	public static final int STATUS_TYPE_TEXT = 1;

	/** 只有图片 */
	public static final int STATUS_TYPE_IMAGE = 2;

	// 选择拍照与相册的dialog
	private static final int DIALOG_CHOOSE_PHOTO_IN_WHERE = 0;
	
	/**
	 * True when the caller asked for an image status; init then opens the gallery instead of the
	 * camera.
	 */
	boolean flag=false; 
	/**
	 * When true, a gallery pick also goes through the crop screen before upload; camera shots are
	 * always cropped.
	 */
	boolean isav=false;

	/**
	 * Shown while the upload runs; its dismiss listener finishes the activity, so dismissing it
	 * also ends the screen.
	 */
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller's "type" extra: an image status (2) is picked from the gallery.
		flag=getIntent().getIntExtra(EXTRA_STATUS_TYPE, 0) == STATUS_TYPE_IMAGE;
		isav=getIntent().getBooleanExtra("isav", false);
		// Only on first creation, so a recreated activity that is still waiting for a picker's
		// result does not launch a second one.
		if (savedInstanceState == null) {
			init();
		}
		progressDialog=new ProgressDialog(getActivity());
		progressDialog.setMessage("上传中,请稍候");
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();				
			}
		});
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void getViews() {
		
	}

	@Override
	public void setListeners() {
		
	}

	/**
	 * The camera result comes back as request code 1 and the gallery result as 2, both handled in
	 * onActivityResult.
	 */
	@Override
	public void init() {
		if(!flag){
			doCamera();
		}else{
			doPickPhotoFromGallery();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = null; 
				// The camera writes its photo to MediaHelper.tmpUri, so the intent data is not
				// read here and the shot always goes to cropping.
				if(requestCode == 1) {
					uri = MediaHelper.tmpUri;
					startPhotoZoom(uri);
					break;
				} else if (data != null & requestCode == 2) {
					uri = data.getData();
					// Without isav the gallery image skips cropping and falls through to
					// adjustBitmap below.
					if(isav){
						startPhotoZoom(uri);
						break;
					}
				}
				if (uri != null) {
					mPic = adjustBitmap(uri);
				}
				if (mPic != null) {
					// Saved under a millisecond timestamp name so each upload gets its own file;
					// mImagePath is the path the upload task reads.
					mImagePath = new ImageSDCard().saveBitmapDrawable(new BitmapDrawable(mPic), String.valueOf(System.currentTimeMillis()), ImageSDCard.ORIGIN);
					doPhotosUploadTask();
					// Cleared once the upload has started so a later result does not reuse the old
					// camera file.
					MediaHelper.tmpUri = null;
				}
			} else {
				//点击返回按钮。
				finish();
			}
			break;

		// The crop screen returns the bitmap itself in the "data" extra because startPhotoZoom
		// asks for return-data.
		case PHOTO_REQUEST_CUT:
			if (resultCode != Activity.RESULT_OK) {
				//点击返回按钮。
				finish();
			} else if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					mPic = bundle.getParcelable("data");
					if (mPic != null) {
						mImagePath = new ImageSDCard().saveBitmapDrawable(new BitmapDrawable(mPic), String.valueOf(System.currentTimeMillis()), ImageSDCard.ORIGIN);
						doPhotosUploadTask();
						MediaHelper.tmpUri = null;
					}
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);		
	}
	
	/**
	 * 调整图片压缩.
	 *
	 * @param uri 图片地址
	 * @return
	 */
	private Bitmap adjustBitmap(Uri uri) {
		// Decodes twice: first only the bounds, then the pixels with a sample size chosen from
		// those bounds.
		InputStream is = null;
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 如果为true，解码器返回null（bitmap为空），但可以判断出图片的大小
		options.inJustDecodeBounds = true;
		try {
			is = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			int  srcWidth = options.outWidth;
			int  srcHeight =options.outHeight;
			is.close();
			is =getContentResolver().openInputStream(uri);
			if (srcWidth > 600 || srcHeight > 600) {
				// The division is done in integers before conversion: 1800x1200 gives rates 3 and
				// 2, so inSampleSize 3 and roughly 600x400; 700x500 gives 1 and 0, so it is
				// decoded at full size.
				float widthRate =  srcWidth/600;
				float heightRate = srcHeight/600;
				float maxRate = Math.max(widthRate, heightRate);
				options = new BitmapFactory.Options();;
				//等比压缩
				options.inSampleSize = (int) maxRate;
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(is, null, options);
			} else {
				options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(is, null, options);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LogUtil.log(TAG,e.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(is != null){
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Null when the URI cannot be opened or the decode fails.
		return bitmap;
	}
	
	/**
	 * 调用编辑图片的功能.
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks the platform crop activity for a square 300x300 result, which arrives back as
		// PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例；如果比例不一样，会在裁切框的四个方向上出现白色区域。
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪切的图片的宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		// 关闭人脸检测
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	
	/**
	 * 调相机.
	 */
	private void doCamera() {
		// A fixed file name, so each capture overwrites the previous temp image.
		File tempFile = new File(ImageSDCard.IMAGE_PATH, "temp.jpg");
		MediaHelper.tmpUri = Uri.fromFile(tempFile);
		Intent icmaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		icmaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, MediaHelper.tmpUri);
		startActivityForResult(icmaptureIntent, 1);
	}

	/**
	 * 调相册.
	 */
	private void doPickPhotoFromGallery() {
		Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
		intent.setType("image/*");
		startActivityForResult(intent, 2);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private void doSuccessFinish() {
		// Result code 4 tells the caller that the publish succeeded.
		setResult(4);
		showToast(getString(R.string.publish_success));
		finish();
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
		super.onClick(v);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Offers camera (item 0) or album (any other item), each starting the same flow as init.
		case DIALOG_CHOOSE_PHOTO_IN_WHERE:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String item0 = getString(R.string.capture_photo);
			String item1 = getString(R.string.mobile_album);
			CharSequence items[] = new CharSequence[] { item0, item1 };
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) { // 调相机
						doCamera();
					} else { // 调相册
						doPickPhotoFromGallery();
					}
					dialog.dismiss();
				}
			});
			dialog = builder.create();
			dialog.setTitle(getString(R.string.upload_photo));
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public void onTaskFinished(Object task) {
		BaseTask mtask = (BaseTask) task;
		Response result = mtask.getResponse();
		// A task with no response is ignored, leaving the progress dialog on screen.
		if (result != null) {
			switch (mtask.getTaskId()) {
			case 14:
				// Dismissing the dialog already finishes the activity through its listener, so for
				// task 14 the screen closes on both success and failure.
				progressDialog.dismiss();
				if(result.getStatusCode()==200){
					doSuccessFinish();
				}else{
					showToast(getString(R.string.update_failure));
					finish();
				}
				break;
			case 15:
				if(result.getStatusCode()==200){
					doSuccessFinish();
				}else{
					// DIALOG_PLEASE_WAIT belongs to the base class; after this failure the screen
					// stays open.
					removeDialog(DIALOG_PLEASE_WAIT);
					showToast(getString(R.string.publish_failure));
				}
				break;
			case 57:
				if(result.getStatusCode()==200){
					doSuccessFinish();
				}else{
					removeDialog(DIALOG_PLEASE_WAIT);
					showToast(getString(R.string.publish_failure));
				}
				break;
			case 59:
				if(result.getStatusCode()==200){
					doSuccessFinish();
				}else{
					showToast(getString(R.string.publish_failure));
				}
				break;
			case 60:
				if(result.getStatusCode()==200){
					doSuccessFinish();
				}else{
					removeDialog(DIALOG_PLEASE_WAIT);
					showToast(getString(R.string.publish_failure));
				}
				break;
			
			default:
				break;
			}
		}
	}

	/**
	 * 向服务端传输图片请求.
	 */
	private void doPhotosUploadTask() {
		// Shown before the task starts; onTaskFinished dismisses it when task 14 reports back.
		progressDialog.show();
		PhotosUploadTask mUploadTask = new PhotosUploadTask();
		mUploadTask.setFilePath(mImagePath);
		executeTask(mUploadTask,this);
	}

}
