/*
 * Shows the photo named by the PHOTO_URL extra along with a preview image chosen by the
 * PREVIEW_TYPE extra. A PREVIEW_TYPE of 0, or no extra at all, picks the preview drawable; any
 * other value picks preview_lock. Tapping the photo closes the activity.
 */
package com.zalverel.app.module.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.BaseActivity;
import com.zalverel.app.framework.activity.InitData;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WallpaperPreviewActivity extends BaseActivity implements InitData {
	private ImageView mImgWallpaper;
	private ImageView mImgPreview;
	private String mCurrentUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_preview_layout);
		getViews();
		setListeners();
		init();
	}

	@Override
	public void getViews() {
		mImgWallpaper = (ImageView) findViewById(R.id.imgWallpaper);
		mImgPreview = (ImageView) findViewById(R.id.imgPreview);
	}

	@Override
	public void setListeners() {
		// Only the photo gets this listener; onClick below routes by view id.
		mImgWallpaper.setOnClickListener(this);
	}

	@Override
	public void init() {
		mCurrentUrl = getIntent().getStringExtra("PHOTO_URL");
		int type = getIntent().getIntExtra("PREVIEW_TYPE", 0);
		if (type == 0) {
			mImgPreview.setImageResource(R.drawable.preview);
		} else {
			mImgPreview.setImageResource(R.drawable.preview_lock);
		}
		// The photo is loaded asynchronously into mImgWallpaper from the URL kept in mCurrentUrl.
		ImageLoader.getInstance().displayImage(mCurrentUrl, mImgWallpaper);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgWallpaper:
			finish();
			break;
		default:
			// Clicks from other views go to BaseActivity's handler.
			super.onClick(v);
			break;
		}
	}
}
