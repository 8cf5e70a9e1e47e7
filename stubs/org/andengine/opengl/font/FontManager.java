/*
 * Stand-in for AndEngine's FontManager: keeps the fonts that were loaded.
 */
package org.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

public class FontManager {
	private final List<Font> mFontsManaged = new ArrayList<>();

	public void loadFont(final Font pFont) {
		mFontsManaged.add(pFont);
	}
}
