/*
 * Drives the HUD directly and checks what it draws. Rec is a SpriteBatch that records regions,
 * plain textures with their alpha, and the vertex arrays of glyphs. screen() and world() draw one
 * frame of the HUD's screen-space or world-space layer into a fresh Rec. text() turns the recorded
 * glyph quads back into characters by matching their texture coordinates against a font. The tests
 * cover the collect counters, the diamond and key icons, control tip lifetimes, dialog line
 * breaks, the end logo fade and the fps line.
 */
package hud;

import static org.junit.Assert.*;

import camera.Camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import desktop.DesktopActionResolver;

import entities.Diamond;
import entities.Key;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import persistence.player.SaveManager;

import script.objects.ControlTipSO;
import script.objects.DialogSO;
import script.objects.EventSO;

import testutil.GameHarness;

import utils.FontLoader;
import utils.FontUtils;
import utils.TextureLoader;

public class HudTest {

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
	}

	/** Records what the HUD draws: regions, plain textures with their alpha, and glyph quads. */
	static class Rec extends SpriteBatch {
		final List<TextureRegion> regions = new ArrayList<>();
		final List<Texture> textures = new ArrayList<>();
		final List<Float> alphas = new ArrayList<>();
		final List<float[]> quads = new ArrayList<>();

		@Override
		public void draw(TextureRegion r, float x, float y, float w, float h) {
			// The region is copied, so later changes to the object passed in can't change what was
			// recorded.
			regions.add(new TextureRegion(r));
			super.draw(r, x, y, w, h);
		}

		@Override
		public void draw(Texture t, float x, float y, float w, float h, int sx, int sy, int sw, int sh, boolean fx, boolean fy) {
			textures.add(t);
			alphas.add(getColor().a);
			super.draw(t, x, y, w, h, sx, sy, sw, sh, fx, fy);
		}

		@Override
		public void draw(Texture t, float[] v, int off, int n) {
			// Only the slice that was drawn is copied, since the array passed in is read from an
			// offset and may be reused.
			quads.add(Arrays.copyOfRange(v, off, off + n));
			super.draw(t, v, off, n);
		}

		int count() {
			return regions.size() + textures.size() + quads.size();
		}

		/** The characters of chars whose glyph in f matches the drawn quads, in order. */
		String text(BitmapFont f, String chars) {
			StringBuilder b = new StringBuilder();
			for (float[] v : quads)
				for (int i = 0; i + 20 <= v.length; i += 20)
					for (char c : chars.toCharArray()) {
						BitmapFont.Glyph g = f.getData().getGlyph(c);
						if (g != null && g.u == v[i + 3] && g.v == v[i + 4]) {
							b.append(c);
							break;
						}
					}
			return b.toString();
		}
	}

	final Camera cam = new Camera();

	Rec screen(HUD hud) {
		Rec r = new Rec();
		r.begin();
		hud.drawScreenSpace(r, cam);
		r.end();
		r.dispose();
		// Any HUD element that fades must restore alpha 1 after drawing.
		assertEquals("colour reset", 1f, r.getColor().a, 0f);
		return r;
	}

	Rec world(HUD hud) {
		Rec r = new Rec();
		r.begin();
		hud.drawWorldSpace(r, cam);
		r.end();
		r.dispose();
		return r;
	}

	static boolean same(TextureRegion a, TextureRegion b) {
		return a.getTexture() == b.getTexture() && a.getU() == b.getU() && a.getV() == b.getV() && a.getU2() == b.getU2() && a.getV2() == b.getV2();
	}

	/** The counter shown after the animation ran for dt more seconds. */
	String counter(HUD hud, float dt) {
		hud.update(dt, dt);
		// Only digits in the size-12 counter font are matched, so icons and other text don't
		// affect the result.
		return screen(hud).text(FontLoader.load("frogWhiteRed", 12), "0123456789");
	}

	@Test
	public void collectCountersShowOldTotalWhileSlidingInThenNewUntilThreeSeconds() throws Exception {
		GameHarness.run(() -> {
			// Slot 0 is written by hand with 7 money, and addMoney(5) makes 12. The counter shows
			// 7 at 0.1 s and 12 at 1.5 s and 2.9 s.
			Gdx.files.external(GameHarness.ar.getExternalPrefix() + "slot0").writeString("<slot money='7' keysNormal='1' keysBlue='4'/>", false);
			SaveManager.setup(0, GameHarness.ar);
			SaveManager.addMoney(5);
			HUD hud = new HUD(GameHarness.ar);
			hud.setCollectDiamondAnimation(new Diamond(new Vector2(3, 3), Diamond.Type.Five));
			assertEquals("7", counter(hud, .1f));
			assertEquals("12", counter(hud, 1.4f));
			assertEquals("12", counter(hud, 1.4f));
			// 0.1 + 1.4 + 1.4 + 0.2 = 3.1 s, past three seconds, so neither layer draws anything.
			hud.update(.2f, .2f);
			assertEquals("ended after 3 s", 0, screen(hud).count() + world(hud).count());

			hud.setCollectKeyAnimation(new Key(new Key.KeyData(new Vector2(3, 3), Key.KeyData.Type.Blue)));
			// The saved blue key count is 4. The counter shows 3 at 0.1 s and 4 at 2.9 s, and
			// nothing after 3.1 s.
			assertEquals("3", counter(hud, .1f));
			assertEquals("4", counter(hud, 2.8f));
			hud.update(.2f, .2f);
			assertEquals(0, screen(hud).count() + world(hud).count());
		});
	}

	@Test
	public void eachDiamondAndKeyTypeDrawsItsOwnRegion() throws Exception {
		GameHarness.run(() -> {
			SaveManager.setup(0, GameHarness.ar);
			HUD hud = new HUD(GameHarness.ar);
			// The array is indexed by Diamond.Type ordinal, so its names must stay in the enum's
			// order.
			String[] diamonds = { "diamondGreen", "diamondBlue", "diamondYellow", "diamondRed" };
			for (Diamond.Type t : Diamond.Type.values()) {
				hud.setCollectDiamondAnimation(new Diamond(new Vector2(3, 3), t));
				hud.update(.05f, .05f);
				assertTrue(t.name(), same(TextureLoader.loadPacked("entities", diamonds[t.ordinal()]), world(hud).regions.get(0)));
				// Every diamond type shows the same money icon in screen space.
				assertTrue(same(TextureLoader.loadPacked("minimap", "money"), screen(hud).regions.get(0)));
			}
			// Each row, by key type ordinal, holds the entity region name and then the minimap
			// region name.
			String[][] keys = { { "key", "key" }, { "blueKey", "blueKey" } };
			for (Key.KeyData.Type t : Key.KeyData.Type.values()) {
				hud.setCollectKeyAnimation(new Key(new Key.KeyData(new Vector2(3, 3), t)));
				hud.update(.05f, .05f);
				assertTrue(t.name(), same(TextureLoader.loadPacked("entities", keys[t.ordinal()][0]), world(hud).regions.get(0)));
				assertTrue(same(TextureLoader.loadPacked("minimap", keys[t.ordinal()][1]), screen(hud).regions.get(0)));
			}
		});
	}

	static ControlTipSO tip(String text) {
		ControlTipSO so = new ControlTipSO();
		so.type = ControlTip.ControlTipType.Press;
		so.button = ControlTip.ControlTipButton.ActionA;
		so.text = text;
		return so;
	}

	@Test
	public void newControlTipCutsOlderOnesToHalfASecondAndLastsFiveSeconds() throws Exception {
		GameHarness.run(() -> {
			final List<ControlTip> t = new ArrayList<>();
			HUD hud = new HUD(new DesktopActionResolver() {
				@Override
				public ControlTip getControlTip(float ttl, ControlTip.ControlTipType y, ControlTip.ControlTipButton b, String s) {
					ControlTip ct = super.getControlTip(ttl, y, b, s);
					t.add(ct);
					return ct;
				}
			});
			// A new tip starts at 5 s. After 1 s, tip b arrives and cuts a from 4 s down to 0.5 s.
			assertNull(hud.actOn(tip("a")));
			assertEquals(5, t.get(0).ttl, 1e-4);
			hud.update(1, 0);
			hud.actOn(tip("b"));
			assertEquals(.5f, t.get(0).ttl, 1e-4);
			assertEquals(5, t.get(1).ttl, 1e-4);
			// After 0.2 s, a has 0.3 s left, which is already under the 0.5 s cap, so c leaves it.
			// b has 4.8 s left and is cut to 0.5 s.
			hud.update(.2f, 0);
			hud.actOn(tip("c"));
			assertEquals("never lengthened", .3f, t.get(0).ttl, 1e-4);
			assertEquals(.5f, t.get(1).ttl, 1e-4);
			// After 4.9 s, c has 0.1 s left and still draws. After 0.2 s more it reaches -0.1 and
			// nothing is drawn.
			hud.update(4.9f, 0);
			assertTrue(screen(hud).count() > 0);
			hud.update(.2f, 0);
			assertEquals(0, screen(hud).count());
			// removed tips are no longer counted down
			hud.update(1, 0);
			// a went from 0.3 to -4.6 in the 4.9 s update and was dropped then, so the last update
			// of 1 s changed neither a nor c.
			assertEquals(.3f - 4.9f, t.get(0).ttl, 1e-4);
			assertEquals(-.1f, t.get(2).ttl, 1e-4);
		});
	}

	@Test
	public void dialogWithTwoSpacesAtTheLineBreakDrawsWhenFullyShown() throws Exception {
		GameHarness.run(() -> {
			HUD hud = new HUD(GameHarness.ar);
			DialogSO so = new DialogSO();
			// an unknown id reads as "[REPLACE]" + id, so the two spaces fall on the 38th character of Hero: "...
			so.id = "abcdefghijklmnopqrstu  vwxyz";
			so.avatarName = "Hero";
			hud.actOn(so);
			// Sixty updates of 0.01 s reveal the whole text. The check then finds the letters
			// after the two spaces, drawn in the dialog font at scaled size 22.
			for (int i = 0; i < 60; i++)
				hud.update(.01f, .01f);
			assertEquals("vwxyz", screen(hud).text(FontLoader.load("PressStart2PCustom.ttf", FontUtils.scaleFontSize(22)), "vwxyz"));
		});
	}

	@Test
	public void theEndFadesInTheLogo() throws Exception {
		GameHarness.run(() -> {
			HUD hud = new HUD(GameHarness.ar);
			assertEquals(0, screen(hud).textures.size());
			EventSO e = new EventSO();
			e.value = "theEnd";
			assertNull(hud.actOn(e));
			float[] a = new float[3];
			// The updates are 0, 1.5 and 3 s, so 0, 1.5 and 4.5 s in total. The logo alpha read
			// each time rises from 0 through a partial value to full.
			for (int i = 0; i < 3; i++) {
				hud.update(1.5f * i, 0);
				Rec r = screen(hud);
				assertSame(TextureLoader.load("menu/logo.png"), r.textures.get(0));
				a[i] = r.alphas.get(0);
			}
			assertEquals(0, a[0], 1e-4);
			assertTrue(a[1] > 0 && a[1] < 1);
			assertEquals(1, a[2], 1e-4);
		});
	}

	@Test
	public void fpsSwitchShowsTheFpsLine() throws Exception {
		GameHarness.run(() -> {
			HUD hud = new HUD(GameHarness.ar);
			BitmapFont f = new BitmapFont();
			assertEquals(0, screen(hud).count());
			// The system property turns the fps line on. It is cleared in finally, so a failed
			// assert doesn't leave it on for other tests.
			System.setProperty("dsm.showFps", "true");
			try {
				// The expected line is frames per second, a comma, then the raw delta time,
				// matched in the default font on two frames in a row.
				String line = Gdx.graphics.getFramesPerSecond() + "," + Gdx.graphics.getRawDeltaTime();
				for (int i = 0; i < 2; i++)
					assertEquals("frame " + i, line, screen(hud).text(f, "0123456789.,-E"));
			} finally {
				System.clearProperty("dsm.showFps");
			}
			assertEquals(0, screen(hud).count());
		});
	}
}
