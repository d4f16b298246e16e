/*
 * Loads every XML script under scripts/ once and keeps each one in a map keyed by file name, so
 * get can find it by base name; reload empties the map and loads everything again.
 */
package script;

import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;
import java.util.Map;

import utils.FileUtils;

public class ScriptRepository {
	
	private final ScriptParser sp = new ScriptParser();

	private final Map<String, Script> map = new HashMap <String, Script>();

	/**
	 * Guards setup so that repeated calls do nothing until reload clears it.
	 */
	private boolean isSetup = false;
	
	private String [] list = new String [] {
			"dialogBilly.xml",
			"dialogBob.xml",
			"dialogGenie.xml",
			"dialogGunther.xml",
			"dialogHank.xml",
			"dialogJack.xml",
			"dialogMark.xml",
			"dialogPayGate.xml",
			"dialogPayGateShort.xml",
			"dummyShieldFight.xml",
			"enableRunningAndControls.xml",
			"endBossFight.xml",
			"endBossFightEnd.xml",
			"findDestroyedHouse.xml",
			"genieEncounter.xml",
			"heliFight.xml",
			"respawnDummyShieldFight.xml",
			"respawnEndBossFight.xml",
			"respawnHeliFight.xml",
			"showInteractTip.xml",
			"showJumpTip.xml",
			"showMinimapTip.xml",
			"showWispCarry.xml",
			"showWispDisbandTip.xml",
			"showWispMoveTip.xml",
			"showWormMoveTip.xml",
			"theBoomerang.xml",
			"theDropOff.xml",
			"theEnd.xml",
			"theFall.xml",
			"theWakeUp.xml",
			"thinkingBoomerangLever.xml",
			"wonDummyShieldFight.xml",
			"wonHeliFight.xml"
	};

	public void setup() {
		if (!isSetup) {
			FileHandle[] files = FileUtils.internal("scripts/").list();
			// Fall back to the known script names when the directory listing is empty.
			if (files.length == 0) {
				for (int i = 0; i < list.length; i ++) {
					// Only names ending in xml are parsed. A parse failure is printed and that
					// script is skipped, so get later returns null for it.
					if (list[i].endsWith("xml")) {
						try {
							FileHandle file = FileUtils.internal("scripts/" + list[i]);
							Script script = sp.read(file);
							// Keys keep the .xml suffix, which get adds back.
							map.put(file.name(), script);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			else {
				int l = files.length;
				for (int i = 0; i < l; i ++) if (files[i].name().endsWith("xml")) {
					try {
						Script script = sp.read(files[i]);
						map.put(files[i].name(), script);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Set even when some files failed, so those files are not retried until reload.
			isSetup = true;
		}
	}

	public void reload() {
		assert(isSetup);
		isSetup = false;
		map.clear();
		setup();
	}
	
	public Script get(String name) {
		// get("theEnd") looks up theEnd.xml; the result is null before setup or when no script of
		// that name loaded.
		return map.get(name + ".xml");
	}
}
