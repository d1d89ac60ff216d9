/*
 * Converts dp to pixels and crops bitmaps into new ARGB_8888 bitmaps. Each crop first paints a
 * mask shape, then draws the source with SRC_IN so only pixels under the mask survive. The two
 * round variants share clip, which cuts the centred square and can stroke a white ring; the source
 * bitmap is not changed.
 */
package com.zalverel.app.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Density conversion and the avatar rounding helpers.
 */
public class BitmapUtil {

	private static final float CORNER_RADIUS = 12f;
	private static final int BORDER_WIDTH = 3;

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5 px.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * The largest centred circle of the bitmap.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return clip(bitmap, size, size / 2f, 0);
	}

	/**
	 * The round avatar with a white border, used in the side menu.
	 */
	public static Bitmap toRoundBitmapX(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return clip(bitmap, size, size / 2f, BORDER_WIDTH);
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), CORNER_RADIUS, CORNER_RADIUS, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	private static Bitmap clip(Bitmap bitmap, int size, float radius, int border) {
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Centres the square crop: a 200x120 bitmap gives size 120, left 40, top 0 and radius 60.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Rect src = new Rect(left, top, left + size, top + size);
		Rect dst = new Rect(0, 0, size, size);
		canvas.drawCircle(radius, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		if (border > 0) {
			Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
			stroke.setStyle(Paint.Style.STROKE);
			stroke.setColor(Color.WHITE);
			stroke.setStrokeWidth(border);
			// Pulling the radius in by half the stroke keeps the ring inside the output: with
			// radius 60 and border 3 the ring spans 57 to 60.
			canvas.drawCircle(radius, radius, radius - border / 2f, stroke);
		}
		return output;
	}

}
