/*
 * Stand-in for AndEngine's ZoomCamera: the visible part of the scene, its centre and zoom factor.
 */
package org.andengine.engine.camera;

public class ZoomCamera {
	private float mXMin;
	private float mXMax;
	private float mYMin;
	private float mYMax;
	private float mZoomFactor = 1.0f;

	public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		set(pX, pY, pX + pWidth, pY + pHeight);
	}

	public void set(final float pXMin, final float pYMin, final float pXMax, final float pYMax) {
		mXMin = pXMin;
		mYMin = pYMin;
		mXMax = pXMax;
		mYMax = pYMax;
	}

	public void offsetCenter(final float pX, final float pY) {
		set(mXMin + pX, mYMin + pY, mXMax + pX, mYMax + pY);
	}

	public float getCenterX() {
		return (mXMin + mXMax) / 2;
	}

	public float getCenterY() {
		return (mYMin + mYMax) / 2;
	}

	/** The width of the scene area in view, which shrinks as the zoom factor grows. */
	public float getWidth() {
		return (mXMax - mXMin) / mZoomFactor;
	}

	public float getHeight() {
		return (mYMax - mYMin) / mZoomFactor;
	}

	public float getXMin() {
		return getCenterX() - getWidth() / 2;
	}

	public float getYMin() {
		return getCenterY() - getHeight() / 2;
	}

	public float getZoomFactor() {
		return mZoomFactor;
	}

	public void setZoomFactor(final float pZoomFactor) {
		mZoomFactor = pZoomFactor;
	}
}
