/*
 * Remembers which keys were down between calls, so releases can be detected by polling.
 */
package utils;

import com.badlogic.gdx.Gdx;

import java.util.HashSet;
import java.util.Set;

public class InputUtils {
	private static final Set<Integer> down = new HashSet<Integer>();

	/**
	 * True once, when the key was down at the previous call for it and is up now.
	 */
	public static boolean isKeyReleased(int keycode) {
		final boolean now = Gdx.input.isKeyPressed(keycode);
		// add is false when the key was already held, and remove is true only when it had been
		// held.
		final boolean was = now ? !down.add(keycode) : down.remove(keycode);
		return was && !now;
	}
}
