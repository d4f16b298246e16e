/*
 * Shows a black loading frame, optionally with centred text, then swaps to whatever screen the
 * callback builds. draw() stores the batch and cache it was given, and update() calls the callback
 * only once they are set. The build therefore runs after at least one frame has been drawn, and it
 * receives that same batch and cache.
 */
package ingame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Align;

import utils.DrawUtils;
import utils.FontLoader;
import utils.FontUtils;
import utils.IActionResolver;
import utils.MySpriteBatch;
import utils.MySpriteCache;
import utils.Screen;

import world.World.SectorData;

/**
 * Shows one black frame (with an optional text), then builds the next screen through the callback
 * on the following update.
 */
public class LoadingScreen extends Screen {
	/**
	 * Builds the screen that replaces the loading screen, given the batch and cache from the last
	 * draw.
	 */
	public interface LoadCallback {
		Screen load(SpriteBatch sb, MySpriteCache sc);
	}

	private final LoadCallback cb;
	private final String text;
	private final Matrix4 projection = new Matrix4();
	private BitmapFont font;
	private MySpriteBatch batch;
	private MySpriteCache cache;

	/**
	 * text: shown centred on the frame, null for none. previous and sd are not needed: the game
	 * cleans the previous screen up when it switches, and the callback knows the sector.
	 */
	public LoadingScreen(Screen previous, LoadCallback cb, IActionResolver ar, String text, SectorData sd) {
		super(ar);
		this.cb = cb;
		this.text = text;
		// Sized from the current window, so the text is placed correctly before any resize.
		projection.setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	@Override
	public Screen input() {
		return this;
	}

	/**
	 * Loads once a frame was drawn, so the loading frame is on screen meanwhile.
	 */
	@Override
	public Screen update(float dTime) {
		return batch == null ? this : cb.load(batch, cache);
	}

	@Override
	public void draw(MySpriteCache sc, MySpriteBatch sb, float dTime) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (text != null) {
			// The font is loaded only on the first frame that has text.
			if (font == null) font = FontLoader.load("PressStart2PCustom.ttf", FontUtils.scaleFontSize(22));
			sb.setProjectionMatrix(projection);
			sb.begin();
			// Centred at half the window width and height, within a projection whose origin is
			// bottom-left.
			DrawUtils.drawText(sb, font, text, Gdx.graphics.getWidth() / 2f, Gdx.graphics.getHeight() / 2f, Align.center);
			sb.end();
		}
		// Storing these marks that a frame was drawn, which lets update() proceed.
		batch = sb;
		cache = sc;
	}

	@Override
	public void resize(int width, int height) {
		projection.setToOrtho2D(0, 0, width, height);
	}

	@Override
	public void onPause() {}

	@Override
	public void onResume() {}
}
