/*
 * Stand-in for AndEngine's ScrollDetector: while enabled, reports the finger's movement since the last
 * event, in surface pixels.
 */
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

public abstract class ScrollDetector {
	public interface IScrollDetectorListener {
		void onScrollStarted(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScroll(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScrollFinished(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}

	private final IScrollDetectorListener mScrollDetectorListener;
	private boolean mEnabled = true;
	private boolean mScrolling;
	private float mLastX;
	private float mLastY;

	protected ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		mScrollDetectorListener = pScrollDetectorListener;
	}

	public void setEnabled(final boolean pEnabled) {
		mEnabled = pEnabled;
	}

	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		if (!mEnabled) {
			return false;
		}
		final float x = pTouchEvent.getMotionEvent().getX();
		final float y = pTouchEvent.getMotionEvent().getY();
		final float distanceX = x - mLastX;
		final float distanceY = y - mLastY;
		final int pointerID = pTouchEvent.getPointerID();
		// Any pointer's events count and the first move starts a scroll; AndEngine follows only
		// the pointer that went down and waits for a trigger distance.
		switch (pTouchEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mScrolling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mScrolling) {
					mScrollDetectorListener.onScroll(this, pointerID, distanceX, distanceY);
				} else {
					mScrolling = true;
					mScrollDetectorListener.onScrollStarted(this, pointerID, distanceX, distanceY);
				}
				break;
			default:
				if (mScrolling) {
					mScrolling = false;
					mScrollDetectorListener.onScrollFinished(this, pointerID, distanceX, distanceY);
				}
				break;
		}
		mLastX = x;
		mLastY = y;
		return true;
	}
}
