/*
 * Stand-in for AndEngine's TouchEvent: one pointer's touch in scene coordinates, with the surface's
 * MotionEvent it came from.
 */
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	private final float mX;
	private final float mY;
	private final int mPointerID;
	private final MotionEvent mMotionEvent;

	public TouchEvent(final float pX, final float pY, final int pPointerID, final MotionEvent pMotionEvent) {
		mX = pX;
		mY = pY;
		mPointerID = pPointerID;
		mMotionEvent = pMotionEvent;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public int getPointerID() {
		return mPointerID;
	}

	public MotionEvent getMotionEvent() {
		return mMotionEvent;
	}

	/** ACTION_DOWN, ACTION_MOVE, ACTION_UP or ACTION_CANCEL, for this event's pointer. */
	public int getAction() {
		switch (mMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_POINTER_DOWN:
				return MotionEvent.ACTION_DOWN;
			case MotionEvent.ACTION_POINTER_UP:
				return MotionEvent.ACTION_UP;
			default:
				return mMotionEvent.getActionMasked();
		}
	}

	public boolean isActionDown() {
		return getAction() == MotionEvent.ACTION_DOWN;
	}
}
