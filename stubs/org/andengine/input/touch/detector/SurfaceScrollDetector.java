/*
 * Stand-in for AndEngine's SurfaceScrollDetector: a ScrollDetector measuring on the surface.
 */
package org.andengine.input.touch.detector;

public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		super(pScrollDetectorListener);
	}
}
