package map;

import bg.BG;

import com.badlogic.gdx.math.Vector2;

import entities.Npc;
import entities.PayGate;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import utils.FileUtils;

/**
 * One sector's map, read from maps/<file>. Sizes in tiles (1 tile = 1 m = 8 world pixels).
 */
@Root(name = "map")
public class Map {

	/**
	 * A solid rectangle of tiles, (x, y) its bottom-left tile.
	 */
	public static class Block {
		@Attribute
		public int x, y, w, h;
	}

	@Attribute
	private int width, height;
	@Attribute
	private float spawnX, spawnY;
	@Element(name = "bg")
	private BG bg;
	/**
	 * The optional lists start empty, so a map without one of these elements yields an empty list.
	 */
	@ElementList(name = "ground", entry = "block", required = false)
	private List<Block> ground = new ArrayList<>();
	@ElementList(name = "npcs", entry = "npc", required = false)
	private List<Npc.NpcData> npcs = new ArrayList<>();
	@ElementList(name = "payGates", entry = "payGate", required = false)
	private List<PayGate.PayGateData> payGates = new ArrayList<>();

	public static Map load(String file) {
		try {
			// Any read or parse failure becomes an unchecked exception that names the file.
			return FileUtils.getSerializer(false).read(Map.class, FileUtils.internal("maps/" + file).readString());
		} catch (Exception e) {
			throw new RuntimeException("Cannot read map " + file, e);
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getPixelWidth() {
		// Tiles to world pixels: 40 tiles give 320.
		return width * 8f;
	}

	public BG getBG() {
		return bg;
	}

	public Vector2 getSpawn() {
		// A new vector on each call, so callers may change it.
		return new Vector2(spawnX, spawnY);
	}

	public List<Block> getGround() {
		// The live list is returned, not a copy.
		return ground;
	}

	public List<Npc.NpcData> getNpcs() {
		return npcs;
	}

	public List<PayGate.PayGateData> getPayGates() {
		return payGates;
	}
}
