/*
 * Stand-in for AndEngine's ScreenCapture. There is no renderer here, so every capture fails through
 * its callback.
 */
package org.andengine.entity.util;

import org.andengine.entity.Entity;

public class ScreenCapture extends Entity {
	public interface IScreenCaptureCallback {
		void onScreenCaptured(String pFilePath);

		void onScreenCaptureFailed(String pFilePath, Exception pException);
	}

	public void capture(final int pCaptureWidth, final int pCaptureHeight, final String pFilePath, final IScreenCaptureCallback pScreenCaptureCallback) {
		pScreenCaptureCallback.onScreenCaptureFailed(pFilePath, new UnsupportedOperationException("No renderer to capture"));
	}
}
