/*
 * Eases from a to b by t; inQuad at t 0.5 covers a quarter.
 */
package utils;

public class EasingUtils {
	public static float inQuad(float a, float b, float t) {
		return a + (b - a) * t * t;
	}

	public static float outExpo(float a, float b, float t) {
		return t >= 1 ? b : a + (b - a) * (1 - (float)Math.pow(2, -10 * t));
	}
}
