/*
 * Builds bodies in the world held by the Simulator service and attaches circle or box fixtures to
 * them. Both fixture helpers fill a shape and pass it to createFixture, which sets density,
 * friction, sensor flag and collision filter, stores the user data and frees the shape. A
 * Simulator must be registered in SL before any body is made.
 */
package utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import physics.Simulator;

import servicelocator.SL;

public class Box2DUtils {

	public static Body createBody(Vector2 position, BodyDef.BodyType type, float gravityScale, boolean fixedRotation) {
		final BodyDef def = new BodyDef();
		def.type = type;
		def.position.set(position);
		def.gravityScale = gravityScale;
		def.fixedRotation = fixedRotation;
		// When no Simulator is registered, SL returns null and this line throws a
		// NullPointerException.
		return SL.get(Simulator.class).getWorld().createBody(def);
	}

	public static Fixture createCircleFixture(Body b, float radius, Vector2 offset, float density, float friction, FC category, FC[] mask, boolean sensor, Object userData) {
		final CircleShape s = new CircleShape();
		s.setRadius(radius);
		s.setPosition(offset);
		return createFixture(b, s, density, friction, category, mask, sensor, userData);
	}

	/**
	 * w and h are the full size of the box, centred on offset.
	 */
	public static Fixture createBoxFixture(Body b, float w, float h, Vector2 offset, float density, float friction, FC category, FC[] mask, boolean sensor, Object userData) {
		final PolygonShape s = new PolygonShape();
		// setAsBox takes half extents: a 2 by 1 box gives (1, 0.5).
		s.setAsBox(w / 2, h / 2, offset, 0);
		return createFixture(b, s, density, friction, category, mask, sensor, userData);
	}

	private static Fixture createFixture(Body b, Shape s, float density, float friction, FC category, FC[] mask, boolean sensor, Object userData) {
		final FixtureDef def = new FixtureDef();
		def.shape = s;
		def.density = density;
		def.friction = friction;
		def.isSensor = sensor;
		def.filter.categoryBits = category.bit();
		// Example: a mask of {Solid, Enemy} gives bits 1 | 4 = 5.
		def.filter.maskBits = FC.bits(mask);
		final Fixture f = b.createFixture(def);
		f.setUserData(userData);
		// Box2D copies the shape into the fixture, so the shape can be freed at once.
		s.dispose();
		return f;
	}
}
