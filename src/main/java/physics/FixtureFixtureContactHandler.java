/*
 * Filters contacts by the other fixture's user data and passes the cast object to onBegin, which
 * subclasses override.
 */
package physics;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

/**
 * Calls onBegin when the fixture touches a fixture whose user data is a T.
 */
public class FixtureFixtureContactHandler<T> extends ContactHandler {

	private final Class<T> type;

	public FixtureFixtureContactHandler(Fixture own, Class<T> type) {
		super(own);
		this.type = type;
	}

	@Override
	public void dispatch(Contact c, Fixture own, Fixture other) {
		Object target = other.getUserData();
		// isInstance is false for null, so fixtures without user data never reach onBegin.
		if (type.isInstance(target))
			onBegin(c, own, other, type.cast(target));
	}

	public void onBegin(Contact c, Fixture own, Fixture other, T target) {
	}
}
