/*
 * Filters contacts by the other fixture's category bits and forwards only those carrying Solid to
 * onBegin, which subclasses override.
 */
package physics;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import utils.FC;

/**
 * Calls onBegin when the fixture touches a fixture of category FC.Solid.
 */
public class FixtureGroundContactHandler extends ContactHandler {

	public FixtureGroundContactHandler(Fixture own) {
		super(own);
	}

	@Override
	public void dispatch(Contact c, Fixture own, Fixture other) {
		// A category with further bits set besides Solid still passes.
		if ((other.getFilterData().categoryBits & FC.Solid.bit()) != 0)
			onBegin(c, own, other);
	}

	public void onBegin(Contact c, Fixture own, Fixture other) {
	}
}
