/*
 * Stand-in for AndEngine's ITextureRegion.
 */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();

	float getHeight();
}
