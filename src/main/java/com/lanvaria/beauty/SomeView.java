package com.lanvaria.beauty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows NextActivitycloth.photo and lets the user trace an outline around a piece of clothing.
 * When the finger lifts, the outline is closed and the photo's pixels inside it become
 * MainPage.photonew, transparent outside, and the eraser screen opens.
 */
public class SomeView extends View {

	Path path = new Path();
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int points;

	public SomeView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The photo is drawn unscaled at 0,0. Touch coordinates are therefore photo pixels, which
		// cut() relies on.
		canvas.drawBitmap(NextActivitycloth.photo, 0, 0, null);
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.reset();
			path.moveTo(event.getX(), event.getY());
			points = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(event.getX(), event.getY());
			points++;
			break;
		case MotionEvent.ACTION_UP:
			path.lineTo(event.getX(), event.getY());
			// A tap or a trace of fewer than three points encloses nothing.
			if (++points >= 3) {
				path.close();
				cut();
			}
			// Clearing the path removes the outline from the screen, whether or not it cut.
			path.reset();
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * The outline becomes MainPage.photonew, and the selection screen gives way to the eraser.
	 */
	private void cut() {
		Bitmap photo = NextActivitycloth.photo;
		// A new ARGB_8888 bitmap starts fully transparent, so everything outside the clip stays
		// transparent.
		Bitmap cut = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cut);
		// The clip must come before the draw. It only limits drawing that comes after it.
		canvas.clipPath(path);
		canvas.drawBitmap(photo, 0, 0, null);
		MainPage.photonew = cut;
		Activity activity = (Activity) getContext();
		activity.startActivity(new Intent(activity, SecondActivity.class));
		activity.finish();
	}
}
