/*
 * Routes touch events from an activity into a GestureDetector and reports recognised swipes and
 * double taps to a SimpleGestureListener. kaydirma_yonu is static so OnSwipeTouchListener can use
 * the same classification. The activity must forward its touches through onTouchEvent, or nothing
 * is detected.
 */
package com.fennotix.iptv;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Watches the touches the activity passes in and reports swipes and double taps to its listener.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

	/**
	 * Direction codes. 0 is reserved for "no swipe".
	 */
	public final static int SWIPE_UP = 1;
	public final static int SWIPE_DOWN = 2;
	public final static int SWIPE_LEFT = 3;
	public final static int SWIPE_RIGHT = 4;

	/**
	 * The minimum distance is in pixels along the dominant axis; the minimum velocity is in pixels
	 * per second.
	 */
	private final static int SWIPE_MIN_DISTANCE = 100;
	private final static int SWIPE_MIN_VELOCITY = 100;

	private GestureDetector detector;
	private SimpleGestureListener listener;

	public SimpleGestureFilter(Activity context, SimpleGestureListener sgl) {
		detector = new GestureDetector(context, this);
		listener = sgl;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	/**
	 * The direction of a fling from e1 to e2, or 0 when it is too short or too slow to be a swipe.
	 */
	public static int kaydirma_yonu(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// e1 can be null when the detector never saw the matching down event.
		if (e1 == null)
			return 0;
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// Only the dominant axis counts. With dx=150, dy=40 and velocityX=500, the result is
		// SWIPE_RIGHT. With dx=80, the result is 0 however fast the fling.
		if (Math.abs(dx) > Math.abs(dy)) {
			if (Math.abs(dx) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_MIN_VELOCITY)
				return dx > 0 ? SWIPE_RIGHT : SWIPE_LEFT;
		} else if (Math.abs(dy) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_MIN_VELOCITY)
			return dy > 0 ? SWIPE_DOWN : SWIPE_UP;
		return 0;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int yon = kaydirma_yonu(e1, e2, velocityX, velocityY);
		if (yon == 0)
			return false;
		listener.onSwipe(yon);
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		listener.onDoubleTap();
		return true;
	}

	public interface SimpleGestureListener {
		void onSwipe(int direction);

		void onDoubleTap();
	}
}
