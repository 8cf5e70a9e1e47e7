/*
 * Stand-in for AndEngine's PinchZoomDetector: with two fingers down, reports the ratio of their current
 * distance to their distance when the second finger went down.
 */
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

public class PinchZoomDetector {
	public interface IPinchZoomDetectorListener {
		void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pSceneTouchEvent);

		void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);

		void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);
	}

	private final IPinchZoomDetectorListener mPinchZoomDetectorListener;
	private boolean mZooming;
	private float mInitialDistance;
	private float mZoomFactor;

	public PinchZoomDetector(final IPinchZoomDetectorListener pPinchZoomDetectorListener) {
		mPinchZoomDetectorListener = pPinchZoomDetectorListener;
	}

	public boolean isZooming() {
		return mZooming;
	}

	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		final MotionEvent motionEvent = pTouchEvent.getMotionEvent();
		switch (motionEvent.getActionMasked()) {
			case MotionEvent.ACTION_POINTER_DOWN:
				// Needs exactly two pointers at any distance; AndEngine accepts two or more and
				// starts only when the fingers are over ten pixels apart.
				if (!mZooming && motionEvent.getPointerCount() == 2) {
					mZooming = true;
					mInitialDistance = distance(motionEvent);
					mZoomFactor = 1;
					mPinchZoomDetectorListener.onPinchZoomStarted(this, pTouchEvent);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mZooming) {
					// No minimum distance is checked before reporting, unlike AndEngine.
					mZoomFactor = distance(motionEvent) / mInitialDistance;
					mPinchZoomDetectorListener.onPinchZoom(this, pTouchEvent, mZoomFactor);
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mZooming) {
					mZooming = false;
					mPinchZoomDetectorListener.onPinchZoomFinished(this, pTouchEvent, mZoomFactor);
				}
				break;
		}
		return true;
	}

	private static float distance(final MotionEvent pMotionEvent) {
		return (float) Math.hypot(pMotionEvent.getX(0) - pMotionEvent.getX(1), pMotionEvent.getY(0) - pMotionEvent.getY(1));
	}
}
