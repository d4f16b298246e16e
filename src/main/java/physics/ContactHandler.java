/*
 * Base for listeners bound to one fixture; subclasses implement dispatch, and removeMe lets a
 * handler retire itself.
 */
package physics;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

/**
 * Listens for contacts of one fixture. The ContactHandlerList calls dispatch with that fixture
 * as own.
 */
public abstract class ContactHandler {

	/**
	 * Compared by identity against both fixtures of every contact.
	 */
	protected final Fixture fixture;

	public ContactHandler(Fixture own) {
		fixture = own;
	}

	public abstract void dispatch(Contact c, Fixture own, Fixture other);

	// Handlers that return true are dropped after the next simulator step.
	public boolean removeMe() {
		return false;
	}
}
