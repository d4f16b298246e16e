/*
 * Caches textures by path and atlases by name in static maps, loading each on the first request
 * and returning the same object after that.
 */
package utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads textures and atlases once and hands them out again on later calls.
 */
public class TextureLoader {
	private static final Map<String, Texture> textures = new HashMap<String, Texture>();
	private static final Map<String, TextureAtlas> atlases = new HashMap<String, TextureAtlas>();

	public static Texture load(String path) {
		Texture t = textures.get(path);
		if (t == null) {
			// Paths are relative to the internal assets root, while atlas names get the atlas/
			// prefix and .atlas suffix.
			t = new Texture(Gdx.files.internal(path));
			textures.put(path, t);
		}
		return t;
	}

	/**
	 * Returns a copy of the region, so callers may flip it without affecting others.
	 */
	public static TextureRegion loadPacked(String atlas, String region) {
		TextureAtlas a = atlases.get(atlas);
		if (a == null) {
			a = new TextureAtlas(Gdx.files.internal("atlas/" + atlas + ".atlas"));
			atlases.put(atlas, a);
		}
		// The region must exist, since findRegion returns null for unknown names; the copy shares
		// the atlas texture and has its own coordinates and flip state.
		return new TextureRegion(a.findRegion(region));
	}
}
