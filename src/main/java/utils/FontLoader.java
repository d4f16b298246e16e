/*
 * Returns fonts from the fonts folder. Names ending in .ttf are rasterised by FreeType at the
 * requested size and cached; any other name loads name.fnt and ignores size.
 */
package utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * TrueType fonts are generated once per name and size. Bitmap fonts are loaded anew on every call,
 * because callers scale them.
 */
public class FontLoader {
	private static final Map<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();

	public static BitmapFont load(String name, int size) {
		if (!name.endsWith(".ttf"))
			return new BitmapFont(Gdx.files.internal("fonts/" + name + ".fnt"));
		// The key is the name followed by the size; a.ttf at 20 gives a.ttf20.
		final String key = name + size;
		BitmapFont f = fonts.get(key);
		if (f == null) {
			final FreeTypeFontGenerator gen = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + name));
			final FreeTypeFontGenerator.FreeTypeFontParameter p = new FreeTypeFontGenerator.FreeTypeFontParameter();
			p.size = size;
			f = gen.generateFont(p);
			// The generator is only needed while rasterising, and the generated font keeps its own
			// textures.
			gen.dispose();
			fonts.put(key, f);
		}
		return f;
	}
}
