/*
 * Stand-in for AndEngine's TextureOptions.
 */
package org.andengine.opengl.texture;

public enum TextureOptions {
	BILINEAR_PREMULTIPLYALPHA
}
