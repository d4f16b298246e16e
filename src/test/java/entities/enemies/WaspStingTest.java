/*
 * Checks a wasp sting projectile in a small Box2D world. world() puts a fresh Simulator,
 * EntityManager and ParticleManager in the service locator and adds a static ground body. tick()
 * advances all three in fixed 1/60 s steps. The tests then read the sting's velocity, position,
 * draw alpha and death, and the number of contact handlers. hero() adds a Hero whose hit override
 * records the hit point, the strength and where the sting was at that moment, so a hit can be
 * compared with the sting's place.
 */
package entities.enemies;

import static org.junit.Assert.*;

import camera.Camera;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import entities.EntityManager;
import entities.Hero;
import entities.MyEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import particles.ParticleManager;

import physics.ContactHandlerList;
import physics.Simulator;

import servicelocator.SL;

import testutil.GameHarness;

import utils.Box2DUtils;
import utils.FC;
import utils.MySpriteBatch;

public class WaspStingTest {
	/**
	 * tick() turns seconds into a rounded count of these steps: tick(1f) is 60 steps, tick(.85f)
	 * is 51 and tick(.25f) is 15.
	 */
	static final float DT = 1 / 60f;
	Simulator sim;
	EntityManager em;
	ParticleManager pm;

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
	}

	/** The world of a sector: simulator, entities and particles, with ground below y = 0. */
	void world() {
		SL.clear();
		SL.set(Simulator.class, sim = new Simulator());
		SL.set(EntityManager.class, em = new EntityManager());
		SL.set(ParticleManager.class, pm = new ParticleManager());
		// The body is centred half a unit down so that, with the box fixture below, the landing
		// surface lies at y 0.
		Body ground = Box2DUtils.createBody(new Vector2(0, -.5f), BodyDef.BodyType.StaticBody, 1, true);
		Box2DUtils.createBoxFixture(ground, 40, 1, new Vector2(), 0, .5f, FC.Solid, FC.values(), false, null);
	}

	// in the order of IngameScreen.update
	void tick(float s) {
		// Rounding matters here, because s / DT in float can fall just below a whole count and
		// would then lose a step if truncated.
		for (int i = 0; i < Math.round(s / DT); i++) {
			sim.step(DT);
			em.update(DT);
			pm.update(DT);
		}
	}

	/**
	 * These are filled only by the hero's hit override. sting must be set before any hit, because
	 * the override reads its position.
	 */
	final List<Vector2> hits = new ArrayList<>();
	final List<Float> strengths = new ArrayList<>();
	WaspSting sting;
	Vector2 stingAt;

	/** A real hero standing on the ground at x, recording its hits and where the sting was then. */
	void hero(float x) {
		em.add(new Hero(new MyEntity.MyEntityData(new Vector2(x, 1), 1)) {
			@Override
			public void hit(Vector2 from, float strength) {
				hits.add(new Vector2(from));
				strengths.add(strength);
				// The position is copied at hit time, so the assert compares with where the sting
				// was when it hit, not where it moves later.
				stingAt = new Vector2(sting.getData().position);
				super.hit(from, strength);
			}
		});
	}

	/** Handlers in the simulator's contact listener. */
	int handlers() {
		try {
			// This reads the private handlers list of the contact listener by reflection. Its size
			// shows whether the sting's contact handlers are still registered or have been
			// removed.
			Field f = ContactHandlerList.class.getDeclaredField("handlers");
			f.setAccessible(true);
			return ((List<?>)f.get(sim.getContactListener())).size();
		} catch (ReflectiveOperationException e) {
			// A missing or inaccessible field fails the test instead of being hidden.
			throw new AssertionError(e);
		}
	}

	static class AlphaBatch extends MySpriteBatch {
		final List<Float> alphas = new ArrayList<>();

		@Override
		public void draw(TextureRegion r, float x, float y, float ox, float oy, float w, float h, float sx, float sy, float rot) {
			// This records the batch alpha at every rotated draw, so alpha() can read what the
			// sting was last drawn with.
			alphas.add(getColor().a);
			super.draw(r, x, y, ox, oy, w, h, sx, sy, rot);
		}
	}

	float alpha(WaspSting s, AlphaBatch b) {
		b.begin();
		s.draw(b, new Camera());
		b.end();
		// The sting must set the batch back to full alpha after a faded draw, or later draws on
		// the same batch would be faded too.
		assertEquals("colour reset after drawing", 1f, b.getColor().a, 0f);
		return b.alphas.get(b.alphas.size() - 1);
	}

	@Test
	public void groundStopsStingWhichFadesOutOverTwoSecondsThenGoes() throws Exception {
		GameHarness.run(() -> {
			world();
			AlphaBatch b = new AlphaBatch();
			// Angle -PI/2 points straight down, which gives the starting velocity (0, -8) asserted
			// below.
			WaspSting s = sting = new WaspSting(new WaspSting.WaspStingData(new Vector2(0, 3), -MathUtils.PI / 2));
			em.add(s);
			// Adding the sting registers two contact handlers and one particle effect. The end of
			// the test checks that all of them are released.
			assertEquals(2, handlers());
			assertEquals(1, pm.size());
			assertEquals(0, s.getBody().getLinearVelocity().x, 1e-4);
			assertEquals(-8, s.getBody().getLinearVelocity().y, 1e-4);
			assertEquals(1f, alpha(s, b), 0f);
			int t = 0;
			while (s.getBody().getLinearVelocity().len() > 0 && t++ < 60) tick(DT);
			assertEquals("lands after 2.9 m at 8 m/s", 22, t, 2);
			float y = s.getData().position.y;
			assertTrue(y > -.1f && y < .2f);
			hero(0);
			// A hero placed under the landed sting must get no hit during a whole second of
			// contact.
			tick(1f);
			assertEquals("a stopped sting hits nothing", 0, hits.size());
			assertEquals(.5f, alpha(s, b), .05f);
			assertEquals(y, s.getData().position.y, 1e-4);
			// At about 1.85 s after landing the sting is still alive with both handlers. After
			// 0.25 s more it is dead and everything it held is freed.
			tick(.85f);
			assertFalse(s.isDead());
			assertEquals(2, handlers());
			tick(.25f);
			assertTrue(s.isDead());
			// The sting was the first entity added, and em.get(0) no longer finds it once it is
			// removed.
			assertNull(em.get(0));
			assertEquals("ground and hero", 2, sim.getWorld().getBodyCount());
			assertEquals(0, pm.size());
			assertEquals(0, handlers());
			b.dispose();
		});
	}

	@Test
	public void flyingStingHitsHeroOnceAtItsPositionAndDies() throws Exception {
		GameHarness.run(() -> {
			world();
			hero(3);
			// The sting starts at x 0, y 1 and flies right (angle 0) toward the hero at x 3.
			sting = new WaspSting(new WaspSting.WaspStingData(new Vector2(0, 1), 0));
			em.add(sting);
			// In the frame the hit lands, only the simulator is stepped. This lets the test check
			// the state right after contact, before the sting's own update handles it.
			for (int i = 0; i < 60 && hits.isEmpty(); i++) {
				sim.step(DT);
				if (hits.isEmpty()) {
					em.update(DT);
					pm.update(DT);
				}
			}
			assertEquals(1, hits.size());
			assertEquals(stingAt, hits.get(0));
			// The sting is stopped at the hero's left side, between x 2.2 and 2.5, not carried
			// through the hero.
			assertTrue("at the hero's left side", stingAt.x > 2.2f && stingAt.x < 2.5f);
			assertEquals(2f, strengths.get(0), 0f);
			assertFalse(sting.isDead());
			// The sting's death takes effect only in the entity update after the hit.
			em.update(DT);
			assertTrue(sting.isDead());
			assertNull(em.get(0));
			pm.update(DT);
			assertEquals(0, pm.size());
			// Two more seconds add no second hit and leave no contact handlers.
			tick(2f);
			assertEquals(1, hits.size());
			assertEquals(0, handlers());
		});
	}
}
