/*
 * Tests the base map editor mode through a small subclass that binds A and B to counters and draws
 * two extra text lines. One test swaps Gdx.input for a proxy whose isKeyPressed answers from a
 * set, to show that handleKeys runs a command once, on release. The other records where each text
 * draw lands and checks that the lines stack under the mode name at the left edge.
 */
package mapeditor.modes;

import static org.junit.Assert.*;

import camera.Camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.GameHarness;

public class MapeditorModeTest {

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
	}

	static class Mode extends MapeditorMode {
		/**
		 * Count how often each bound command has run.
		 */
		int a, b;

		Mode() {
			addCommand(Keys.A, () -> a++);
			addCommand(Keys.B, () -> b++);
		}

		@Override
		public void drawScreenSpace(SpriteBatch sb, Camera camera) {
			super.drawScreenSpace(sb, camera);
			// Two overloads of text, one taking a number and one a string, each add a line under
			// the mode name.
			text(sb, "k", 1);
			text(sb, "k", "2");
		}
	}

	@Test
	public void commandRunsOnceWhenItsKeyIsReleased() throws Exception {
		GameHarness.run(() -> {
			final Set<Integer> down = new HashSet<>();
			final Input real = Gdx.input;
			// Only isKeyPressed is answered from down; every other call goes to the real input.
			// The real input is restored in finally.
			Gdx.input = (Input)Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { Input.class },
					(p, m, args) -> m.getName().equals("isKeyPressed") ? down.contains(args[0]) : m.invoke(real, args));
			try {
				Mode m = new Mode();
				Camera c = new Camera();
				// One call with nothing down, then two with A held: the command does not run until
				// the call after A is released.
				m.handleKeys(c);
				down.add(Keys.A);
				m.handleKeys(c);
				m.handleKeys(c);
				assertEquals("not while held", 0, m.a);
				down.clear();
				m.handleKeys(c);
				assertEquals(1, m.a);
				m.handleKeys(c);
				assertEquals(1, m.a);
				assertEquals(0, m.b);
			} finally {
				Gdx.input = real;
			}
		});
	}

	/** Top and bottom of the glyphs of each text drawn, in drawing order. */
	static class Lines extends SpriteBatch {
		final List<float[]> lines = new ArrayList<>();

		@Override
		public void draw(Texture t, float[] v, int off, int n) {
			// Each text draw gives the highest and lowest vertex y and the leftmost x, stepping 5
			// floats per vertex.
			float top = -1e9f, bottom = 1e9f, left = 1e9f;
			for (int i = off; i < off + n; i += 5) {
				top = Math.max(top, v[i + 1]);
				bottom = Math.min(bottom, v[i + 1]);
				left = Math.min(left, v[i]);
			}
			lines.add(new float[] { top, bottom, left });
			super.draw(t, v, off, n);
		}
	}

	@Test
	public void textLinesStackUnderTheModeName() throws Exception {
		GameHarness.run(() -> {
			Mode m = new Mode();
			Lines sb = new Lines();
			sb.begin();
			m.drawScreenSpace(sb, new Camera());
			m.drawScreenSpace(sb, new Camera());
			sb.end();
			sb.dispose();
			// Two frames of three texts each: the mode name and two lines. The same y on both
			// frames shows the line positions start over each frame.
			assertEquals(6, sb.lines.size());
			for (int i = 0; i < 3; i++) {
				assertEquals("same each frame", sb.lines.get(i)[0], sb.lines.get(i + 3)[0], 0);
				// Every text starts at x -width/2 + 10, within 2 px.
				assertEquals(-Gdx.graphics.getWidth() / 2 + 10, sb.lines.get(i)[2], 2);
			}
			assertTrue("below the name", sb.lines.get(1)[0] < sb.lines.get(0)[1]);
			assertTrue(sb.lines.get(1)[0] < Gdx.graphics.getHeight() / 2 - 45);
			// Consecutive lines are 20 px apart, within 1 px.
			assertEquals(20, sb.lines.get(1)[0] - sb.lines.get(2)[0], 1);
		});
	}
}
