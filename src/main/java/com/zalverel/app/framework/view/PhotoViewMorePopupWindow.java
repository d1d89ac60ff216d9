/*
 * A full-width popup offering preview, locked preview and download actions for a photo, and
 * forwarding each tap to one listener. The constructor inflates the layout, attaches this click
 * handler to the three text views, then sets the content, size, focus, animation and a translucent
 * dark background. Each step relies on the views created by the step before it.
 */
package com.zalverel.app.framework.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.InitData;

public class PhotoViewMorePopupWindow extends PopupWindow implements InitData, View.OnClickListener {

	private Context mContext;

	private OnMorePopupWindowItemClickListener mPopupWindowItemClickListener;

	private View mView;

	private TextView mTxvPreview;

	private TextView mTxvPreviewLock;

	private TextView mTxvDownload;
	
	public PhotoViewMorePopupWindow(Context context, Activity activity) {
		super(context);

		mContext = context;

		// getViews must run before setListeners and init, which both use the views it creates.
		getViews();

		setListeners();

		init();
	}
	
	public void setPhotoUserId(String userId) {
		
	}
	
	/**
	 * Set this before the popup is shown, since onClick calls the listener directly.
	 */
	public void setPopupWindowItemClickListener(OnMorePopupWindowItemClickListener popupWindowItemClickListener) {
		
		mPopupWindowItemClickListener = popupWindowItemClickListener;
	}
	
	public interface OnMorePopupWindowItemClickListener {
		
		public void onPreview();
		
		public void onPreviewLock();
		
		public void onDownload();
	}

	@Override
	public void getViews() {
		
		// Inflated with no parent, so the popup's width and height set in init decide the root's
		// size.
		mView = LayoutInflater.from(mContext).inflate(R.layout.photoview_more_popup_layout, null);
		
		mTxvPreview = (TextView)mView.findViewById(R.id.txvPreview);
		
		mTxvPreviewLock = (TextView)mView.findViewById(R.id.txvPreviewLock);
		
		mTxvDownload = (TextView)mView.findViewById(R.id.txvDownload);
	}

	@Override
	public void setListeners() {
		
		
		mTxvPreview.setOnClickListener(this);
		
		mTxvPreviewLock.setOnClickListener(this);
		
		mTxvDownload.setOnClickListener(this);
	}

	@Override
	public void init() {
		
		setContentView(mView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// Being focusable, together with the background set below, lets the back key or a touch
		// outside dismiss the popup.
		setFocusable(true);

		setAnimationStyle(R.style.PopupAnimation);

		// ARGB black with alpha 0xb0, that is 176 of 255, or about 69% opaque.
		ColorDrawable dw = new ColorDrawable(0xb0000000);

		setBackgroundDrawable(dw);
	}

	@Override
	public void onClick(View view) {
		
		// Ids other than the three items are ignored.
		switch (view.getId()) {
		
			case R.id.txvPreview:
				
				mPopupWindowItemClickListener.onPreview();
				
			break;
			
			case R.id.txvPreviewLock:
				
				mPopupWindowItemClickListener.onPreviewLock();
				
			break;
			
			case R.id.txvDownload:
				
				mPopupWindowItemClickListener.onDownload();
				
			break;

			default:
				
			break;
		}
	}
}
