/*
 * Parses world.xml into a throwaway instance on the first request and keeps only its sector list
 * in a static field for later calls. Lookups scan that list in file order and return the first
 * sector whose grid rectangle holds the point.
 */
package world;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import utils.FileUtils;

/**
 * The sectors of the game world on the sector grid, read once from world/world.xml.
 */
@Root(name = "world")
public class World {

	public static class SectorData {
		// Grid position and size in sectors.
		@Attribute
		public int x, y, w, h;
		// File under maps/.
		@Attribute
		public String map;
		/**
		 * Optional elements stay null when absent.
		 */
		@Element(required = false)
		public BeamerConsole beamerConsole;
		@Element(required = false)
		public Beamer beamer;
	}

	public static class BeamerConsole {
		@Attribute
		public long sid;
		// Position in the sector's map, metres.
		@Attribute
		public float x, y;
	}

	public static class Beamer {
		@Attribute
		public String name;
	}

	@ElementList(inline = true, entry = "sector")
	private List<SectorData> sectors;

	private static List<SectorData> list = null;

	public static List<SectorData> getSectorList() {
		if (list == null) {
			try {
				list = FileUtils.getSerializer(false).read(World.class, FileUtils.internal("world/world.xml").readString()).sectors;
			} catch (Exception e) {
				// A missing or malformed file becomes an unchecked exception, so callers need no
				// throws clause.
				throw new RuntimeException("Cannot read world/world.xml", e);
			}
		}
		return list;
	}

	// The sector that contains grid point (sx, sy), or null.
	public static SectorData getSectorData(int sx, int sy) {
		// The right and top edges are exclusive: a sector at x 2 with w 3 covers columns 2 to 4.
		for (SectorData sd : getSectorList())
			if (sx >= sd.x && sx < sd.x + sd.w && sy >= sd.y && sy < sd.y + sd.h)
				return sd;
		return null;
	}
}
