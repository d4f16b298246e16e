/*
 * Keeps every registered handler in one list and, for each beginning contact, calls the handlers
 * whose fixture is one of the pair. A handler that reports removeMe is skipped at once and is
 * dropped later by removeFinished, which Simulator calls after each world step. The other
 * callbacks do nothing.
 */
package physics;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.ArrayList;
import java.util.List;

/**
 * The world's contact listener. Hands each beginning contact to the handlers of both fixtures.
 */
public class ContactHandlerList implements ContactListener {

	private final List<ContactHandler> handlers = new ArrayList<>();

	public void addHandler(ContactHandler h) {
		handlers.add(h);
	}

	public void removeFinished() {
		handlers.removeIf(ContactHandler::removeMe);
	}

	@Override
	public void beginContact(Contact c) {
		Fixture a = c.getFixtureA(), b = c.getFixtureB();
		// A copy, so handlers may add handlers while being called.
		for (ContactHandler h : new ArrayList<>(handlers)) {
			// A finished handler's fixture may already be destroyed and its object reused by Box2D.
			if (h.removeMe())
				continue;
			// A handler on fixture A gets (a, b) and one on B gets (b, a), so own is always the
			// handler's fixture.
			if (h.fixture == a)
				h.dispatch(c, a, b);
			else if (h.fixture == b)
				h.dispatch(c, b, a);
		}
	}

	@Override
	public void endContact(Contact c) {
	}

	@Override
	public void preSolve(Contact c, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact c, ContactImpulse impulse) {
	}
}
