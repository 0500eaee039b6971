/*
 * Wraps a GestureDetector as a touch listener. Each fling is classified by
 * SimpleGestureFilter.kaydirma_yonu, and the matching override is called. Subclasses override only
 * the directions they need; the rest do nothing.
 */
package com.fennotix.iptv;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a fling on its view into onSwipeLeft, onSwipeRight, onSwipeUp or onSwipeDown, which the
 * caller overrides.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	private final GestureDetector gestureDetector;

	public OnSwipeTouchListener(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			// The view sees the rest of the gesture only if it takes the first touch.
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A result of 0 (too short, too slow, or missing start event) falls through and
				// returns false, so the fling is not consumed.
				switch (SimpleGestureFilter.kaydirma_yonu(e1, e2, velocityX, velocityY)) {
				case SimpleGestureFilter.SWIPE_RIGHT:
					onSwipeRight();
					return true;
				case SimpleGestureFilter.SWIPE_LEFT:
					onSwipeLeft();
					return true;
				case SimpleGestureFilter.SWIPE_UP:
					onSwipeUp();
					return true;
				case SimpleGestureFilter.SWIPE_DOWN:
					onSwipeDown();
					return true;
				}
				return false;
			}
		});
	}

	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeUp() {
	}

	public void onSwipeDown() {
	}
}
