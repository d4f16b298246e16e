/*
 * Drives the application lifecycle. create sets up the platform services, translations, sound and
 * the main menu. Each frame, render refreshes input and then asks the screen for input, update and
 * draw, in that order, switching screens whenever one returns another. Pause, resume and resize go
 * to the current screen. dispose releases the screen, the platform services and the shared batch
 * and cache.
 */
package game;

import I18n.I18nManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

import menu.Background;
import menu.MainmenuScreen;

import music.SoundManager;

import utils.IActionResolver;
import utils.MySpriteBatch;
import utils.MySpriteCache;
import utils.Screen;

/**
 * Owns the batch, the cache and the current screen; a screen switches by returning another
 * screen from input() or update(), and quits the game by returning null.
 */
public class MyGame implements ApplicationListener {
	private final IActionResolver ar;
	private MySpriteBatch sb;
	private MySpriteCache sc;
	private Screen screen;

	public MyGame(IActionResolver ar) {
		this.ar = ar;
	}

	@Override
	public void create() {
		// Platform setup runs before I18n and sound, which both receive the resolver.
		ar.setupGame();
		ar.setupGamepad();
		I18nManager.setup(ar);
		SoundManager.setup(ar);
		sb = new MySpriteBatch();
		sc = new MySpriteCache();
		screen = new MainmenuScreen(ar, new Background());
		start(screen);
	}

	@Override
	public void render() {
		// screen is null once the game has quit, so later frames do nothing.
		if (screen == null) return;
		// Platform input is refreshed first, so input() and update() see this frame's pressed and
		// released flags.
		ar.updateGame();
		// At most 50 ms a frame, so a long frame (such as loading a sector) does not jump the game ahead.
		final float dt = Math.min(Gdx.graphics.getDeltaTime(), 0.05f);
		// If input() switches screens, the new screen's update and draw run in this same frame.
		if (!switchTo(screen.input())) return;
		if (!switchTo(screen.update(dt))) return;
		screen.draw(sc, sb, dt);
	}

	/**
	 * False when the game quits (next is null).
	 */
	private boolean switchTo(Screen next) {
		// The same instance means no switch, so setup and music are not repeated.
		if (next == screen) return true;
		// The old screen is cleaned up before the next one is set up, also when quitting.
		screen.cleanup();
		screen = next;
		if (next == null) {
			Gdx.app.exit();
			return false;
		}
		start(next);
		return true;
	}

	private void start(Screen s) {
		s.setup();
		// Sized straight away, since libGDX calls resize again only when the window changes.
		s.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		SoundManager.playMusic(s.getMusicChoice());
	}

	@Override
	public void resize(int width, int height) {
		if (screen != null) screen.resize(width, height);
	}

	@Override
	public void pause() {
		if (screen != null) screen.onPause();
	}

	@Override
	public void resume() {
		if (screen != null) screen.onResume();
	}

	@Override
	public void dispose() {
		if (screen != null) screen.dispose();
		ar.bringDownGamepad();
		ar.tearDownGame();
		sb.dispose();
		sc.dispose();
	}

	public Screen getScreen() {
		return screen;
	}
}
