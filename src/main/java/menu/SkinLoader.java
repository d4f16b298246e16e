/*
 * Builds the menu Skin lazily and keeps it static. load() creates it on the first call from the
 * atlas, four sized fonts and skin.json. unload() releases the atlas and clears the field, so the
 * next load() rebuilds everything.
 */
package menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import utils.FontLoader;
import utils.FontUtils;

/**
 * The menus' skin, built once until unload(). Its fonts come from FontLoader's cache.
 */
public class SkinLoader {
	private static final String FONT = "PressStart2PCustom.ttf";
	private static Skin skin;
	private static TextureAtlas atlas;

	public static Skin load() {
		if (skin == null) {
			atlas = new TextureAtlas(Gdx.files.internal("skin/skin.atlas"));
			skin = new Skin();
			skin.addRegions(atlas);
			// names used by skin/skin.json
			addFont("font", 26);
			addFont("font-header1", 44);
			addFont("font-small", 20);
			addFont("font-very-small", 16);
			// Read last, because the JSON refers to the fonts and regions by name and they must
			// already be in the skin.
			skin.load(Gdx.files.internal("skin/skin.json"));
		}
		return skin;
	}

	private static void addFont(String name, int size) {
		// Each font is registered under the given skin name, with its size passed through
		// FontUtils.scaleFontSize.
		skin.add(name, FontLoader.load(FONT, FontUtils.scaleFontSize(size)), BitmapFont.class);
	}

	/**
	 * Disposes the atlas only: the fonts stay in FontLoader's cache.
	 */
	public static void unload() {
		if (skin != null) {
			atlas.dispose();
			atlas = null;
			skin = null;
		}
	}
}
