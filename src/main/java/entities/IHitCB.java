/*
 * Something that can be hit: canBeHit says whether a hit applies now, and hit receives the impact
 * point and a strength.
 */
package entities;

import com.badlogic.gdx.math.Vector2;

/**
 * Something that enemies can hit, found through a fixture's user data.
 */
public interface IHitCB {
	boolean canBeHit();

	// from is the point of impact (metres).
	void hit(Vector2 from, float strength);
}
