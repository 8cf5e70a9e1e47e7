/*
 * Stand-in for AndEngine's TextureManager: keeps the textures that were loaded.
 */
package org.andengine.opengl.texture;

import java.util.HashSet;
import java.util.Set;

public class TextureManager {
	private final Set<ITexture> mTexturesManaged = new HashSet<>();

	public boolean loadTexture(final ITexture pTexture) {
		return mTexturesManaged.add(pTexture);
	}
}
