/*
 * Holds a diamond's position in metres and its type, and maps the type to a money value of 1, 2, 5
 * or 10.
 */
package entities;

import com.badlogic.gdx.math.Vector2;

/**
 * A collectable diamond (position in metres), worth money by its type.
 */
public class Diamond {

	public enum Type {
		One, Two, Five, Ten
	}

	private final Vector2 position;
	private final Type type;

	public Diamond(Vector2 position, Type type) {
		this.position = position;
		this.type = type;
	}

	public Vector2 getPosition() {
		return position;
	}

	public Type getType() {
		return type;
	}

	public int getMoneyWorth() {
		switch (type) {
			case Two:
				return 2;
			case Five:
				return 5;
			case Ten:
				return 10;
			// Handles One, the only type without its own case.
			default:
				return 1;
		}
	}
}
