/*
 * Creates the world with sleeping allowed, registers the handler list as its contact listener, and
 * prunes finished handlers after every step.
 */
package physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Owns the Box2D world (metres, gravity -20) and its contact listener.
 */
public class Simulator {

	private final World world = new World(new Vector2(0, -20), true);
	private final ContactHandlerList contactListener = new ContactHandlerList();

	public Simulator() {
		world.setContactListener(contactListener);
	}

	public World getWorld() {
		return world;
	}

	public ContactHandlerList getContactListener() {
		return contactListener;
	}

	public void step(float dTime) {
		// 8 velocity and 3 position iterations per step.
		world.step(dTime, 8, 3);
		contactListener.removeFinished();
	}

	public void dispose() {
		world.dispose();
	}
}
