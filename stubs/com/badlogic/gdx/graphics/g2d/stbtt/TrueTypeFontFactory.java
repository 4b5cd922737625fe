/*
 * Stand-in for an outside font factory that no registry serves, written for this project from
 * its one caller (Renderer.resize). It hands the work on to gdx-freetype's FreeTypeFontGenerator.
 */
package com.badlogic.gdx.graphics.g2d.stbtt;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class TrueTypeFontFactory {

	/**
	 * Rasterizes the given characters of a TrueType file into a BitmapFont. size is a glyph height
	 * in surface units, where surfaceHeight units span viewportHeight pixels, so the pixel size
	 * grows with the viewport. The remaining layout arguments are accepted for the caller and not
	 * needed here: FreeType packs the glyphs onto a texture page it sizes itself.
	 */
	public static BitmapFont createBitmapFont(FileHandle fontFile, String characters, float surfaceWidth,
			float surfaceHeight, float size, int viewportWidth, int viewportHeight, int unusedA, int unusedB,
			boolean unusedC, boolean unusedD, int unusedE, int unusedF, Texture.TextureFilter minFilter,
			Texture.TextureFilter magFilter) {
		int pixelSize = Math.max(1, Math.round(size / surfaceHeight * viewportHeight));
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
		BitmapFont font = generator.generateFont(pixelSize, characters, false);
		generator.dispose();
		font.getRegion().getTexture().setFilter(minFilter, magFilter);
		return font;
	}
}
