package com.lanvaria.beauty;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user move an overlay with one finger and resize it by pinching with two. Each overlay
 * gets its own listener, so the two are handled independently.
 */
public class MultiTouchListener implements View.OnTouchListener {

	private float lastX, lastY, startSpan, startScale;
	private boolean dragging;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Raw coordinates, because the view moves under the finger while it is dragged.
			lastX = event.getRawX();
			lastY = event.getRawY();
			dragging = true;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			startSpan = span(event, view);
			startScale = view.getScaleX();
			// A pinch ends the drag; it starts again with the next first finger.
			dragging = false;
			break;

		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				// A zero start span would divide by zero. That happens when the fingers touched at
				// one point, or when no second finger was seen going down.
				if (startSpan > 0) {
					// For example, fingers 10 apart at scale 1 that spread to 25 apart give scale
					// 2.5.
					float scale = startScale * span(event, view) / startSpan;
					view.setScaleX(scale);
					view.setScaleY(scale);
				}
			} else if (dragging) {
				view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
				view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
				// The last position moves along, so each move adds only the distance since the
				// previous event.
				lastX = event.getRawX();
				lastY = event.getRawY();
			}
			break;
		}
		// Every event is consumed, so this view also receives the moves and the second finger that
		// follow.
		return true;
	}

	/**
	 * The distance between the first two fingers. The event's coordinates are in the view's own
	 * scaled frame, so the view's scale turns the distance into screen pixels.
	 */
	private float span(MotionEvent event, View view) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
	}
}
