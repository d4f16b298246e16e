/*
 * Holds the current slot's progress in static state. setup() loads a slot file or starts a fresh
 * record, the game changes the record through the getters and setters, and save() writes it back.
 * Everything lives in memory until save(). Money earned and the hero's place are also kept apart
 * until then: save() adds the money to the total and makes the place the spawnpoint. The
 * slot-level helpers take an explicit slot and resolver and read the files directly, without
 * touching the loaded record.
 */
package persistence.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import entities.Key;

import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import utils.FileUtils;
import utils.IActionResolver;

import world.World;
import world.World.SectorData;

/**
 * The player's progress, one Simple XML file per slot. A slot stays empty until save() first
 * writes it.
 */
public class SaveManager {
	/**
	 * Slots are numbered 0 to 3.
	 */
	private static final int NUM_SLOTS = 4;

	/**
	 * Sector (sx, sy) and hero position (x, y, metres) to respawn at.
	 */
	@Root(name="spawnpoint")
	public static class Spawnpoint {
		@Attribute public int sx, sy;
		@Attribute public float x, y;

		public Spawnpoint() {}

		public Spawnpoint(int sx, int sy, float x, float y) {
			this.sx = sx;
			this.sy = sy;
			this.x = x;
			this.y = y;
		}
	}

	@Root(name="slot")
	static class SlotData {
		@Element(required=false) Spawnpoint spawnpoint;
		@Attribute int money;
		@Attribute int keysNormal;
		@Attribute int keysBlue;
		@ElementList(entry="sign", required=false) HashSet<Integer> signs = new HashSet<Integer>();
		@ElementList(entry="item", required=false) HashSet<String> items = new HashSet<String>();
		@ElementList(entry="beamer", required=false) HashSet<Long> beamers = new HashSet<Long>();
		/** "x,y" of each visited sector */
		@ElementList(entry="sector", required=false) HashSet<String> visited = new HashSet<String>();
		@ElementList(entry="script", required=false) HashSet<String> scripts = new HashSet<String>();
	}

	/**
	 * Set by setup(); save() writes to this slot through this resolver.
	 */
	private static IActionResolver ar;
	private static int slot;
	/**
	 * Starts as an empty record, so queries work before any setup().
	 */
	private static SlotData data = new SlotData();
	// not saved yet
	private static int unsavedMoney = 0;
	/**
	 * Latest hero place from setPosition(). It is null right after setup(), so a save without a
	 * new place keeps the stored spawnpoint.
	 */
	private static Spawnpoint position;

	private static FileHandle getFile(int slot, IActionResolver ar) {
		// Files sit under the external prefix; slot 2 is <prefix>slot2.
		return Gdx.files.external(ar.getExternalPrefix() + "slot" + slot);
	}

	/**
	 * Null for an empty or unreadable slot.
	 */
	private static SlotData read(int slot, IActionResolver ar) {
		final FileHandle f = getFile(slot, ar);
		if (!f.exists()) return null;
		// A parse failure is printed and treated like an empty slot, so setup() starts a fresh
		// record.
		try {
			return FileUtils.getSerializer(true).read(SlotData.class, f.readString());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void setup(int slot, IActionResolver ar) {
		SaveManager.slot = slot;
		SaveManager.ar = ar;
		final SlotData d = read(slot, ar);
		// An empty or unreadable slot starts from a fresh record; unsaved money and the place from
		// a previous slot are dropped.
		data = d != null ? d : new SlotData();
		unsavedMoney = 0;
		position = null;
	}

	public static void save() {
		// Earned money joins the total only here: 50 saved plus 20 unsaved becomes 70 saved and 0
		// unsaved.
		data.money += unsavedMoney;
		unsavedMoney = 0;
		if (position != null) data.spawnpoint = position;
		// Write errors are printed rather than thrown.
		try {
			final StringWriter w = new StringWriter();
			FileUtils.getSerializer(true).write(data, w);
			getFile(slot, ar).writeString(w.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean allSlotsEmpty(IActionResolver ar) {
		for (int i = 0; i < NUM_SLOTS; i++) {
			if (!slotEmpty(i, ar)) return false;
		}
		return true;
	}

	public static boolean slotEmpty(int slot, IActionResolver ar) {
		// A slot is empty exactly when its file is missing; an unreadable file still counts as
		// used.
		return !getFile(slot, ar).exists();
	}

	public static void deleteSlot(int slot, IActionResolver ar) {
		getFile(slot, ar).delete();
	}

	public static float getPercentageComplete(int slot, IActionResolver ar) {
		final SlotData d = read(slot, ar);
		if (d == null) return 0;
		// Share of the world's sectors visited: 12 of 48 gives 25.
		return d.visited.size() / (float)World.getSectorList().size() * 100f;
	}

	public static boolean hasSpawnpoint() {
		return data.spawnpoint != null;
	}

	public static int getSpawnSX() {
		// Requires hasSpawnpoint(); the spawnpoint is null in a fresh record.
		return data.spawnpoint.sx;
	}

	public static int getSpawnSY() {
		return data.spawnpoint.sy;
	}

	public static Spawnpoint getSpawnpoint() {
		return data.spawnpoint;
	}

	/**
	 * The current hero place, written as the spawnpoint by the next save().
	 */
	public static void setPosition(SectorData sd, float x, float y) {
		// Replaces the place on each call; IngameScreen calls this every frame.
		position = new Spawnpoint(sd.x, sd.y, x, y);
	}

	public static int getMoney(boolean includeUnsaved) {
		// With unsaved money included, the total is what the player currently holds.
		return includeUnsaved ? data.money + unsavedMoney : data.money;
	}

	public static void addMoney(int amount) {
		unsavedMoney += amount;
	}

	public static int getNumKeys(Key.KeyData.Type type) {
		// Every type other than Blue counts as a normal key.
		return type == Key.KeyData.Type.Blue ? data.keysBlue : data.keysNormal;
	}

	public static Set<Integer> getCollectedSigns() {
		// The live sets are returned, so adding to them changes the record that is saved next.
		return data.signs;
	}

	public static Set<String> getCollectedItems() {
		return data.items;
	}

	public static boolean isBeamerEnabled(long sid) {
		return data.beamers.contains(sid);
	}

	public static void enableBeamer(long sid) {
		data.beamers.add(sid);
	}

	private static String sectorKey(SectorData sd) {
		// Sector (3, -1) becomes "3,-1", the form kept in visited.
		return sd.x + "," + sd.y;
	}

	public static boolean isSectorVisited(SectorData sd) {
		return data.visited.contains(sectorKey(sd));
	}

	public static void visitSector(SectorData sd) {
		// visited is a set, so visiting a sector again adds nothing.
		data.visited.add(sectorKey(sd));
	}

	public static boolean hasRunScript(String name) {
		return data.scripts.contains(name);
	}

	public static void markScriptRun(String name) {
		data.scripts.add(name);
	}
}
