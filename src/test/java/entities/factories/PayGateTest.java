/*
 * Checks that a pay gate blocks the way unless the game is premium or the full version has been
 * bought. The world is built through the service locator with a Simulator, EntityManager and
 * ScriptManager, plus an extra scriptable that records dialog ids. Gates come from PayGateFactory.
 * Whether a gate is solid is measured by dropping a Hero onto it and reading its height after a
 * second. The purchase path runs the dialogPayGate script across frames, and
 * StandInPurchaseManager.markPaid decides the store's answer; it is reset after each test.
 */
package entities.factories;

import static org.junit.Assert.*;

import billing.StandInPurchaseManager;

import camera.Camera;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import desktop.DesktopActionResolver;

import entities.EntityManager;
import entities.Hero;
import entities.MyEntity;
import entities.PayGate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import persistence.player.SaveManager;

import physics.Simulator;

import script.ScriptManager;
import script.ScriptRepository;
import script.objects.DialogSO;

import servicelocator.SL;

import testutil.GameHarness;

import utils.MySpriteBatch;

public class PayGateTest {
	static final float DT = 1 / 60f;
	Simulator sim;
	EntityManager em;
	ScriptManager sm;
	/** The ids of the dialogs the scripts show, in order. */
	final List<String> dialogs = new ArrayList<>();

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
	}

	@After
	public void unpay() {
		// This resets the paid flag, so a later test starts from an unpaid state.
		StandInPurchaseManager.markPaid(false);
	}

	static class CountBatch extends MySpriteBatch {
		int n;

		@Override
		public void draw(TextureRegion r, float x, float y, float w, float h) {
			n++;
			super.draw(r, x, y, w, h);
		}
	}

	int draws() {
		CountBatch b = new CountBatch();
		b.begin();
		em.draw(b, new Camera());
		b.end();
		b.dispose();
		return b.n;
	}

	// in the order of IngameScreen.update
	void tick(float s) {
		// The steps are rounded as in other tests, so tick(DT) is exactly one frame of script,
		// physics and entities.
		for (int i = 0; i < Math.round(s / DT); i++) {
			sm.update(DT);
			sim.step(DT);
			em.update(DT);
		}
	}

	/** A hero dropped from above onto the gate at x 0 (its top at y 4); its height after 1 s. */
	float heroLandsAt() {
		Hero h = new Hero(new MyEntity.MyEntityData(new Vector2(0, 7), 1));
		tick(1);
		float y = h.getBody().getPosition().y;
		// The hero's body is destroyed afterwards, so repeated measurements don't stack heroes on
		// the gate.
		sim.getWorld().destroyBody(h.getBody());
		return y;
	}

	/** The store answers on a later frame, so the script runs across frames (the sleep lets one pass). */
	void runPayGateScript() throws Exception {
		// The list is cleared so it holds only this run's dialogs.
		dialogs.clear();
		assertTrue(GameHarness.on(() -> sm.run("dialogPayGate")));
		// Each round runs one frame inside GameHarness.on and returns whether the script still
		// runs. There are at most 100 rounds, 20 ms apart.
		for (int i = 0; i < 100 && GameHarness.on(() -> { tick(DT); return sm.isRunning(); }); i++)
			Thread.sleep(20);
		assertFalse(GameHarness.on(() -> sm.isRunning()));
	}

	@Test
	public void gateOpensOnlyForPremiumOrBoughtFullVersion() throws Exception {
		GameHarness.run(() -> {
			SL.clear();
			SL.set(Simulator.class, sim = new Simulator());
			SL.set(EntityManager.class, em = new EntityManager());
			SL.set(ScriptManager.class, sm = new ScriptManager(GameHarness.ar, new ScriptRepository()));
			sm.addScriptable(so -> {
				if (so instanceof DialogSO) dialogs.add(((DialogSO)so).id);
				return null;
			});
			SaveManager.setup(0, GameHarness.ar);

			// A resolver that reports premium makes the factory create the gate already unlocked.
			PayGate premium = new PayGateFactory(new DesktopActionResolver() {
				@Override
				public boolean isPremium() { return true; }
			}).create(new PayGate.PayGateData(20, 2, 6));
			assertTrue(premium.isUnlocked());
		});
		PayGateFactory f = new PayGateFactory(GameHarness.ar);
		// The third argument of PayGateData is the entity id: em.get(7) below finds this gate.
		PayGate gate = GameHarness.on(() -> f.create(new PayGate.PayGateData(0, 2, 7)));
		GameHarness.run(() -> {
			assertFalse(gate.isUnlocked());
			assertSame(gate, em.get(7));
			assertEquals("added after the current update", 0, draws());
			em.update(DT);
			assertEquals(1, draws());
			// A closed gate holds the hero at about y 5, one unit above the gate's top at y 4.
			assertEquals(5, heroLandsAt(), .1f);
		});

		// the stand-in refuses: the short dialog follows, the gate stays closed
		runPayGateScript();
		assertEquals(Arrays.asList("payGate1", "payGateShort1"), dialogs);
		GameHarness.run(() -> {
			assertFalse(gate.isUnlocked());
			assertFalse(GameHarness.ar.getIAP().getData().boughtFullVersion);
			assertEquals(5, heroLandsAt(), .1f);
		});

		// paid: the same object through the ScriptManager opens it, and later gates start open
		StandInPurchaseManager.markPaid(true);
		runPayGateScript();
		// When the purchase succeeds, only the first dialog is shown.
		assertEquals(Arrays.asList("payGate1"), dialogs);
		GameHarness.run(() -> {
			// One more frame passes before the gate is checked as open.
			tick(DT);
			assertTrue(gate.isUnlocked());
			assertEquals(0, draws());
			// Through an open gate the hero falls below y 0.
			assertTrue(heroLandsAt() < 0);
			// Later gates from the same factory start unlocked.
			assertTrue(f.create(new PayGate.PayGateData(10, 2, 8)).isUnlocked());
		});
	}
}
