package com.zalverel.app.module.main.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.zalverel.app.R;
import com.zalverel.app.framework.utils.FileDownloader;
import com.zalverel.app.framework.utils.ImageSDCard;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.MD5Util;
import com.zalverel.app.module.main.model.AppVersion;

import java.io.File;

/**
 * Offers a newer version: a dialog with its change log. "Now" downloads the package through
 * FileDownloader while a progress dialog shows, then opens it for installing; "later" closes the
 * offer.
 */
public class UpdateManager {
	private static final String TAG = UpdateManager.class.getSimpleName();
	private static final String APK_SUFFIX = ".apk";

	private Context mContext;
	private String mDownloadUrl;
	private Dialog mDownloadDialog;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FileDownloader.FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			case FileDownloader.FAIL:
				mDownloadDialog.dismiss();
				Toast.makeText(mContext, R.string.update_failure, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void showNoticeDialog(AppVersion version) {
		mDownloadUrl = version.getDownloadUrl();
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.new_version_app);
		builder.setMessage(version.getChangeLogs());
		builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog() {
		mDownloadDialog = new AlertDialog.Builder(mContext)
				.setView(LayoutInflater.from(mContext).inflate(R.layout.download_app_progress, null))
				.create();
		mDownloadDialog.show();
		new Thread(new FileDownloader(mDownloadUrl, APK_SUFFIX, mHandler)).start();
	}

	/**
	 * FileDownloader names the file after the MD5 of its URL.
	 */
	private void installApk() {
		File apk = new File(ImageSDCard.DOWNLOAD_PATH, MD5Util.getMD5(mDownloadUrl) + APK_SUFFIX);
		LogUtil.log(TAG, "installApk: " + apk);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

}
