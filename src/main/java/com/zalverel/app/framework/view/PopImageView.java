/*
 * Shows an image from a URL in a full-screen popup centred over the given view, and closes it on
 * any tap on its layout. The image loads asynchronously at middle size into the popup's image
 * view, so the popup can appear before the picture does.
 */
package com.zalverel.app.framework.view;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.framework.utils.AsyncImageLoader;
import com.zalverel.app.framework.utils.ImageSDCard;

//弹出图片
public class PopImageView {
	public static void show(View view,String url){
		
		// Inflated with the application context and no parent.
		RelativeLayout image_layout = (RelativeLayout) LayoutInflater.from(FansbookApp.getContext()).inflate(R.layout.pop_imageview_layout, null);
		
		ImageView image_imageview = (ImageView) image_layout.findViewById(R.id.pop_imageview_layout_photo_imageview);
		
		AsyncImageLoader.getInstance().load(url, ImageSDCard.MIDDLE, image_imageview);
		
		// The final true makes the popup focusable so it receives key events.
		final PopupWindow popupWindow = new PopupWindow(image_layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
		
		// A background drawable is needed for the back key to dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		popupWindow.setAnimationStyle(R.style.PopwindowAnimStyle);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		//点击屏幕，图片隐藏
		image_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is held in a final local so this anonymous listener can capture and
				// dismiss it.
				popupWindow.dismiss();
			}
		});
	}
}
