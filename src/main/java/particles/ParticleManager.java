/*
 * Owns the running particle effects. add() loads a named effect once as a prototype, starts a copy
 * at the given world-pixel position and keeps it with its two checkers. Each update() removes and
 * disposes effects whose RemoveChecker fires and advances the rest unless their PauseChecker
 * reports paused. draw() draws every remaining effect, with paused ones frozen in place.
 */
package particles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs particle effects (world pixels) until their RemoveChecker says they are done.
 */
public class ParticleManager {

	public interface RemoveChecker {
		boolean shouldRemove();
	}

	public interface PauseChecker {
		boolean isPaused();
	}

	private static class Entry {
		final ParticleEffect effect;
		final RemoveChecker rc;
		final PauseChecker pc;

		Entry(ParticleEffect effect, RemoveChecker rc, PauseChecker pc) {
			this.effect = effect;
			this.rc = rc;
			this.pc = pc;
		}
	}

	// Loaded effects by name; new effects are copies sharing the prototype's images.
	private final Map<String, ParticleEffect> prototypes = new HashMap<>();
	private final List<Entry> entries = new ArrayList<>();

	/**
	 * Returns the running copy so the caller can move it; the manager disposes it on removal.
	 */
	public ParticleEffect add(String name, float x, float y, RemoveChecker rc, PauseChecker pc) {
		ParticleEffect proto = prototypes.get(name);
		if (proto == null) {
			proto = new ParticleEffect();
			proto.load(Gdx.files.internal("particles/" + name + ".p"), Gdx.files.internal("particles/"));
			prototypes.put(name, proto);
		}
		ParticleEffect e = new ParticleEffect(proto);
		e.setPosition(x, y);
		e.start();
		entries.add(new Entry(e, rc, pc));
		return e;
	}

	public void update(float dTime) {
		// Removing at i and stepping i back keeps the loop on the element that moved into that
		// index.
		for (int i = 0; i < entries.size(); i++) {
			Entry en = entries.get(i);
			// Removal is checked first, so a paused effect can still be removed.
			if (en.rc.shouldRemove()) {
				en.effect.dispose();
				entries.remove(i--);
			} else if (!en.pc.isPaused()) {
				en.effect.update(dTime);
			}
		}
	}

	public void draw(Batch sb) {
		for (Entry en : entries)
			en.effect.draw(sb);
	}

	public int size() {
		return entries.size();
	}
}
