/*
 * Custom view that erases parts of a photo along the user's finger. When sized, it copies
 * MainPage.photonew onto a new ARGB_8888 bitmap of MainPage.w1 by MainPage.h1. That bitmap and its
 * canvas live in static fields, so every instance and other classes share them. Touches extend
 * mPath, and invalidate leads to onDraw, which stamps the whole path onto that bitmap with the
 * erasing paint. onDraw then draws the bitmap into a rectangle the size of the photo.
 */
package com.lanvaria.beauty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class Second extends View {

	int x = 0, y = 0, r = 0, w1, h1;
	Intent intent;
	String path;
	RectF rect ;
	SharedPreferences preferences;
	private Canvas mCanvas;
	static Canvas pcanvas;
	public Path mPath;
	public Paint mPaint;
	private Bitmap mBitmap;

	static Bitmap bitmap;
	private Bitmap photo;

	@SuppressLint( { "ResourceAsColor", "NewApi" })
	public Second(Context context, AttributeSet att) {
		super(context, att);
		Log.v("Panel", ">>>>>>");
		
		r = 20;
		getResources().getDisplayMetrics();
		mPath = new Path();
		mPaint = new Paint();
		// DST_IN keeps the bitmap only where the paint has alpha, so with alpha 0 every stroked
		// pixel becomes transparent. The 3 px blur softens the edge of the 40 px wide round
		// stroke.
		mPaint.setAlpha(0);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeWidth(40);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		mPaint.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL));
		mPaint.setAntiAlias(true);
		
	}

	public void second() {
		
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		photo = MainPage.photonew;
		
		bitmap = Bitmap.createBitmap(MainPage.w1, MainPage.h1,
				Bitmap.Config.ARGB_8888);
		pcanvas = new Canvas();
		pcanvas.setBitmap(bitmap);
		pcanvas.drawBitmap(photo, 0, 0, null);
		w1 = photo.getWidth();
		h1 = photo.getHeight();
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {

		// The whole path is restamped on every draw, which is harmless because the pixels it
		// already covers are transparent.
		pcanvas.drawPath(mPath, mPaint);
		Rect back = new Rect();
		back.set(0, 0, w1, h1);
		canvas.drawBitmap(bitmap, null, back, new Paint());

		super.onDraw(canvas);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		x = (int) event.getX();
		y = (int) event.getY();
		switch (event.getAction()) {
		// Returning true on down keeps this view receiving the move and up events for the rest of
		// the gesture.
		case MotionEvent.ACTION_DOWN:
			mPath.moveTo(x, y);
			return true;
			
		case MotionEvent.ACTION_MOVE:

			mPath.lineTo(x, y);
			
			break;
		case MotionEvent.ACTION_UP:

			mPath.lineTo(x, y);
			break;
		default:
			return false;
		}
		invalidate();
		return false;
	}
	
	
}
