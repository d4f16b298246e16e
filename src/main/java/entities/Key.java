/*
 * A read-only wrapper around KeyData that exposes the key's position in metres and its type,
 * Normal or Blue.
 */
package entities;

import com.badlogic.gdx.math.Vector2;

/**
 * A collectable key (position in metres).
 */
public class Key {

	public static class KeyData {
		public enum Type {
			Normal, Blue
		}

		/**
		 * The vector is kept as given, so if the creator changes it, getPosition shows the change.
		 */
		public final Vector2 position;
		public final Type type;

		public KeyData(Vector2 position, Type type) {
			this.position = position;
			this.type = type;
		}
	}

	private final KeyData d;

	public Key(KeyData d) {
		this.d = d;
	}

	public Vector2 getPosition() {
		return d.position;
	}

	public KeyData.Type getType() {
		return d.type;
	}
}
