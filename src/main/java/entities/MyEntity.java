/*
 * The base entity: it holds data, a Box2D body and a representation that may be absent. update
 * first copies the body position into the data, so representations drawing from the data see the
 * simulated position, and then lets the representation update. draw hands off to the
 * representation. Subclasses supply the body through createBody and may return null.
 */
package entities;

import camera.Camera;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import utils.DynamicVisualArea;
import utils.MySpriteBatch;

/**
 * Base of all entities: data, an optional Box2D body (metres) and a representation that draws it.
 */
public abstract class MyEntity<D extends MyEntity.MyEntityData> {

	public static class MyEntityData {
		public final Vector2 position;
		public final long id;

		public MyEntityData(Vector2 position, long id) {
			this.position = position;
			this.id = id;
		}
	}

	public static class Representation {
		protected DynamicVisualArea visualArea;

		public void draw(MySpriteBatch sb, Camera c) {
		}

		public void update(float dTime) {
		}

		// Metres to world pixels.
		protected float getPP(float v, float offset) {
			// 8 world pixels per metre. For example, 2.5 m with offset -8 gives 12.
			return v * 8f + offset;
		}
	}

	protected final D d;
	protected final Body body;
	private Representation r;

	/**
	 * r may be null and set later with setRepresentation. The body is made here, before the
	 * subclass constructor runs.
	 */
	public MyEntity(D d, Representation r) {
		this.d = d;
		this.r = r;
		// createBody runs inside this constructor, before any subclass field is assigned. An
		// override must therefore rely on its position argument, not on its own fields.
		body = createBody(d.position);
	}

	public void setRepresentation(Representation r) {
		this.r = r;
	}

	public D getData() {
		return d;
	}

	public void update(float dTime) {
		if (body != null)
			d.position.set(body.getPosition());
		if (r != null)
			r.update(dTime);
	}

	public void draw(MySpriteBatch sb, Camera c) {
		if (r != null)
			r.draw(sb, c);
	}

	// Dead entities are removed by the EntityManager, which destroys their body.
	public boolean isDead() {
		// By default an entity never dies, so the EntityManager keeps it.
		return false;
	}

	public Body getBody() {
		return body;
	}

	// May return null for entities without a body.
	protected abstract Body createBody(Vector2 position);
}
