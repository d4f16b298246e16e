/*
 * Static registry keyed by class; set replaces any earlier entry, and get casts the stored object
 * or returns null when absent.
 */
package servicelocator;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one service object per class.
 */
public class SL {
	private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

	public static <T> void set(Class<T> c, T o) {
		services.put(c, o);
	}

	public static <T> T get(Class<T> c) {
		return c.cast(services.get(c));
	}

	public static void clear() {
		services.clear();
	}
}
