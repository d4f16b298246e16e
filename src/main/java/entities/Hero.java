/*
 * Builds the player's dynamic Box2D body and fixture and ties hit handling to a cooldown timer.
 * update copies the body position into the data and counts the cooldown down. hit applies an
 * impulse away from the impact point and restarts the cooldown, and canBeHit reports whether it
 * has run out.
 */
package entities;

import camera.Camera;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import utils.Box2DUtils;
import utils.DrawUtils;
import utils.FC;
import utils.MySpriteBatch;
import utils.TextureLoader;

/**
 * The player's body: a 1 x 2 m box that enemies can hit. A hit pushes it away and makes it
 * unhittable for a second.
 */
public class Hero extends MyEntity<MyEntity.MyEntityData> implements IHitCB {

	private static final float UNHITTABLE_TIME = 1f;
	// Velocity change per unit of hit strength, m/s.
	private static final float PUSH = 4f;

	private float unhittable = 0;

	public Hero(MyEntityData d) {
		super(d, null);
		// Runs after the base constructor has made the body, so body is already set. Passes this
		// as the IHitCB, the object enemies reach through the fixture.
		Box2DUtils.createBoxFixture(body, 1f, 2f, new Vector2(), 1f, 0.5f, FC.Hero, new FC[]{ FC.Solid, FC.Enemy }, false, this);
		setRepresentation(new HeroRepresentation());
	}

	@Override
	protected Body createBody(Vector2 position) {
		return Box2DUtils.createBody(position, BodyDef.BodyType.DynamicBody, 1f, true);
	}

	@Override
	public void update(float dTime) {
		super.update(dTime);
		// Clamped at 0 so the timer never goes negative. For example, 0.02 s left and a 0.05 s
		// frame give 0.
		unhittable = Math.max(0, unhittable - dTime);
	}

	@Override
	public boolean canBeHit() {
		return unhittable <= 0;
	}

	@Override
	public void hit(Vector2 from, float strength) {
		// The direction runs from the impact point to the body position and is normalised. Scaling
		// by mass makes the velocity change strength times PUSH m/s whatever the body weighs;
		// strength 1.5 gives 6 m/s. If from equals the body position, nor leaves a zero vector, so
		// there is no push, but the cooldown still starts.
		Vector2 push = new Vector2(body.getPosition()).sub(from).nor().scl(strength * PUSH * body.getMass());
		body.applyLinearImpulse(push, body.getWorldCenter(), true);
		unhittable = UNHITTABLE_TIME;
	}

	private class HeroRepresentation extends MyEntity.Representation {
		private final TextureRegion region = TextureLoader.loadPacked("entities", "hero");

		@Override
		public void draw(MySpriteBatch sb, Camera c) {
			// Centres the sprite on the body: metres times 8, minus half the region size.
			DrawUtils.draw(sb, region, getPP(d.position.x, -region.getRegionWidth() / 2f), getPP(d.position.y, -region.getRegionHeight() / 2f));
		}
	}
}
