/*
 * Each bit is 1 shifted by the ordinal: Solid 1, Hero 2, Enemy 4; reordering the constants changes
 * them.
 */
package utils;

/**
 * Box2D collision categories, one bit each.
 */
public enum FC {
	Solid, Hero, Enemy;

	public short bit() {
		return (short)(1 << ordinal());
	}

	public static short bits(FC[] fcs) {
		short b = 0;
		for (FC fc : fcs)
			b |= fc.bit();
		return b;
	}
}
