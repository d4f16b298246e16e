package utils;

import com.badlogic.gdx.Gdx;

public class FontUtils {
	/**
	 * Sizes are given for a 720 px high screen, e.g. 20 becomes 30 at 1080 px.
	 */
	public static int scaleFontSize(int size) {
		return Math.max(1, Math.round(size * Gdx.graphics.getHeight() / 720f));
	}
}
