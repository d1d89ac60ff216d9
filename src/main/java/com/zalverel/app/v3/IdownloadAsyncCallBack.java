/*
 * Callback that receives a loaded bitmap together with the view it was meant for.
 */
package com.zalverel.app.v3;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface IdownloadAsyncCallBack {
    public void getCallBackImage(Bitmap bmp, ImageView iv);
}
