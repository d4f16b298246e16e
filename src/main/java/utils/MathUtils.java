/*
 * Helpers for angle wrapping and for stepwise movement toward a point.
 */
package utils;

import com.badlogic.gdx.math.Vector2;

public class MathUtils {
	/**
	 * a - b wrapped into (-PI, PI].
	 */
	public static float getSignedAngleDist(float a, float b) {
		// Java's % keeps the dividend's sign, so d lies in (-2PI, 2PI) before the fold; 3PI/2
		// becomes -PI/2.
		float d = (a - b) % (2 * (float)Math.PI);
		if (d > Math.PI)
			d -= 2 * (float)Math.PI;
		else if (d <= -Math.PI)
			d += 2 * (float)Math.PI;
		return d;
	}

	/**
	 * Moves v toward (tx, ty) by at most step; true once it is there.
	 */
	public static boolean move(Vector2 v, float tx, float ty, float step) {
		final float dist = v.dst(tx, ty);
		if (dist <= step) {
			v.set(tx, ty);
			return true;
		}
		// Adds the unit direction scaled by step.
		v.add((tx - v.x) / dist * step, (ty - v.y) / dist * step);
		return false;
	}
}
