/*
 * Draws with DrawUtils and MySpriteBatch inside the running game window and reads pixels back to
 * check screenshots, pill and dot shapes, and the colours of beginWith. Each test does its drawing
 * and its checks in one render-thread task, run after a game frame, so the game cannot draw
 * between them.
 */
package utils;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector2;

import java.nio.ByteBuffer;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.GameHarness;

public class DrawUtilsTest {
	/**
	 * Window size in pixels, read once the window exists.
	 */
	static int w, h;

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
		w = Gdx.graphics.getWidth();
		h = Gdx.graphics.getHeight();
	}

	static void clear(float r, float g, float b, float a) {
		// glClear ignores the viewport but obeys the scissor box; the full-window viewport is for
		// the drawing that follows.
		Gdx.gl.glViewport(0, 0, w, h);
		Gdx.gl.glClearColor(r, g, b, a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	/** RGBA (0-255) of the screen pixel, y up. */
	static int[] px(int x, int y) {
		ByteBuffer b = ByteBuffer.allocateDirect(4);
		Gdx.gl.glReadPixels(x, y, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, b);
		// Masking with 255 turns each signed byte into 0 to 255.
		return new int[] { b.get(0) & 255, b.get(1) & 255, b.get(2) & 255, b.get(3) & 255 };
	}

	/**
	 * True if any pixel in the square of side 2r+1 around (x0, y0) has red above 128; with r 0
	 * only the one pixel is checked.
	 */
	static boolean lit(int x0, int y0, int r) {
		for (int x = x0 - r; x <= x0 + r; x++)
			for (int y = y0 - r; y <= y0 + r; y++)
				if (px(x, y)[0] > 128) return true;
		return false;
	}

	@Test
	public void screenshotIsUprightAndOpaque() throws Exception {
		GameHarness.run(() -> {
			// drawn into a framebuffer with alpha, which the screenshot reads like the screen
			FrameBuffer fb = new FrameBuffer(Pixmap.Format.RGBA8888, w, h, false);
			fb.begin();
			clear(0, 0, 1, 0);
			Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
			// GL's y runs up from the bottom, so this 20 by 10 box is the top left corner of the
			// window, and the half-transparent red clear fills only that box.
			Gdx.gl.glScissor(0, h - 10, 20, 10);
			clear(1, 0, 0, .5f);
			Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
			DrawUtils.saveScreenshot("shot");
			fb.end();
			fb.dispose();
			Pixmap p = new Pixmap(Gdx.files.external("shot.png"));
			assertEquals(w, p.getWidth());
			// In the saved image, row 0 is the top, and alpha is 1 even where the buffer held 0 or
			// 0.5.
			assertEquals("top left red", Color.rgba8888(1, 0, 0, 1), p.getPixel(5, 5));
			assertEquals("bottom left blue", Color.rgba8888(0, 0, 1, 1), p.getPixel(5, h - 5));
			p.dispose();
		});
	}

	@Test
	public void pillFormAndDotDraw() throws Exception {
		GameHarness.run(() -> {
			clear(0, 0, 0, 1);
			// Each unit given here covers 8 pixels: the centre (10, 10) lands at (80, 80) and the
			// radius 5 becomes 40.
			DrawUtils.drawPillForm(new Vector2(10, 10), new Vector2(30, 10), 5);
			// circles of radius 40 around (80, 80) and (240, 80), joined by lines at y 40 and 120
			assertTrue(lit(160, 120, 2));
			assertTrue(lit(160, 40, 2));
			assertTrue(lit(40, 80, 2));
			assertTrue(lit(280, 80, 2));
			// The middle between the circles stays dark, so the shape is drawn as an outline, not
			// filled.
			assertFalse(lit(160, 80, 10));
			assertFalse(lit(300, 80, 10));

			MySpriteBatch sb = new MySpriteBatch();
			sb.begin();
			DrawUtils.drawDot(sb, 500, 300);
			sb.end();
			sb.dispose();
			// The dot is small: the pixel at (501, 301) is lit, but 10 pixels above is dark.
			assertTrue(lit(501, 301, 0));
			assertFalse(lit(500, 310, 3));
		});
	}

	@Test
	public void beginWithAppliesBrightnessAndContrast() throws Exception {
		GameHarness.run(() -> {
			Pixmap pm = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
			pm.setColor(.2f, .4f, .8f, 1);
			pm.fill();
			Texture t = new Texture(pm);
			pm.dispose();
			MySpriteBatch sb = new MySpriteBatch();
			clear(0, 0, 0, 1);
			sb.begin();
			// begin twice in a row is part of the sequence under test; the plain draws before and
			// after beginWith must show the texture unchanged.
			sb.begin();
			sb.draw(t, 10, 10);
			sb.end();
			sb.beginWith(.1f, .5f);
			sb.draw(t, 20, 10);
			sb.endWith();
			sb.begin();
			sb.draw(t, 30, 10);
			sb.end();
			sb.dispose();
			t.dispose();
			// (c - 0.5) * contrast + 0.5 + brightness
			int[][] want = { { 51, 102, 204 }, { 115, 140, 191 }, { 51, 102, 204 } };
			for (int i = 0; i < 3; i++) {
				// One pixel into sprite i, which starts at x 10, 20 or 30 and is 4 wide, so no
				// other sprite covers it; a tolerance of 2 allows for rounding.
				int[] got = px(11 + 10 * i, 11);
				for (int c = 0; c < 3; c++)
					assertEquals("sprite " + i + " channel " + c, want[i][c], got[c], 2);
			}
		});
	}
}
