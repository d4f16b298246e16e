/*
 * Keeps the live entity list and a deferred list. update runs every entity, then removes dead ones
 * and destroys their bodies in the shared simulator world, and finally appends the deferred
 * entities. Entities added with addDeferred during the loops therefore never change the list being
 * iterated, and they are first updated on the following call.
 */
package entities;

import camera.Camera;

import java.util.ArrayList;
import java.util.List;

import physics.Simulator;

import servicelocator.SL;

import utils.MySpriteBatch;

/**
 * Updates and draws the entities. Call update outside the simulator step: it destroys the bodies
 * of dead entities.
 */
public class EntityManager {

	private final List<MyEntity<?>> entities = new ArrayList<>();
	private final List<MyEntity<?>> deferred = new ArrayList<>();

	public void add(MyEntity<?> e) {
		entities.add(e);
	}

	// Added after the current (or next) update.
	public void addDeferred(MyEntity<?> e) {
		deferred.add(e);
	}

	/**
	 * Searches by data id, first the live entities and then the deferred ones. Returns null when
	 * none matches; with duplicate ids, the first one found is returned.
	 */
	public MyEntity<?> get(long sid) {
		for (MyEntity<?> e : entities)
			if (e.getData().id == sid)
				return e;
		for (MyEntity<?> e : deferred)
			if (e.getData().id == sid)
				return e;
		return null;
	}

	public void update(float dTime) {
		// The loop reads the size on every pass, so an entity added with add during this loop is
		// also updated in this pass.
		for (int i = 0; i < entities.size(); i++)
			entities.get(i).update(dTime);

		for (int i = 0; i < entities.size(); i++) {
			MyEntity<?> e = entities.get(i);
			if (e.isDead()) {
				// Stepping i back re-checks the element that has shifted into the removed slot.
				entities.remove(i--);
				if (e.getBody() != null)
					SL.get(Simulator.class).getWorld().destroyBody(e.getBody());
			}
		}

		entities.addAll(deferred);
		deferred.clear();
	}

	public void draw(MySpriteBatch sb, Camera c) {
		for (MyEntity<?> e : entities)
			e.draw(sb, c);
	}
}
