/*
 * Base for menu screens: builds a stage with a full-screen root table over a shared background and
 * sends input to the stage. Subclasses fill the table in reload. Each update advances the stage,
 * background and navigator, then returns the screen field, which subclasses set to switch screens.
 * resize reloads the skin and rebuilds the layout.
 */
package menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import music.MusicChoice;

import utils.IActionResolver;
import utils.MySpriteBatch;
import utils.MySpriteCache;
import utils.Screen;

public abstract class UIScreen extends Screen {
	/**
	 * Latch for the Back key: set while the key is held, so onBackPressed runs once, on the first
	 * poll after release.
	 */
	private boolean backJustPressed = false;
	private final MusicChoice mc = new MusicChoice("title");
	final Background bg;
	protected Skin skin;
	protected final Navigator navigator;
	private final Camera camera;
	protected final Viewport viewport;
	protected final Stage stage;
	protected final Table window;
	protected Screen screen;
	
	public UIScreen(IActionResolver ar, Background bg) {
		super(ar);
		this.bg = bg;
		navigator = new Navigator();
		camera = new OrthographicCamera();
		viewport = new ScreenViewport(camera);
		stage = new Stage(viewport);
		window = new Table();
		window.setFillParent(true);
		stage.addActor(window);
		screen = this;
		// reload runs after navigator, stage and window exist, so overrides may use them. Fields
		// declared in a subclass are not yet initialized at this point.
		reload();
		Gdx.input.setInputProcessor(stage);
	}

	protected void reload() {
		window.clear();
		// Each reload takes a skin from SkinLoader. resize unloads the previous skin before
		// calling this.
		skin = SkinLoader.load();
	}

	@Override
	public void draw(MySpriteCache sc, MySpriteBatch sb, float dTime) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(71 / 255f, 92 / 255f, 141 / 255f, 1f);
		sb.begin();
			bg.draw(sb);
		sb.end();
		stage.draw();
	}

	@Override
	public Screen input() {
		Screen next = this;
		if (Gdx.input.isKeyPressed(Keys.BACK)) {
			backJustPressed = true;
		} else if (!Gdx.input.isKeyPressed(Keys.BACK) && backJustPressed) {
			backJustPressed = false;
			next = onBackPressed();
		}
		return next;
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void resize(int width, int height) {
		// Passing true recenters the camera, so stage coordinates start at the lower left after
		// each size change.
		stage.getViewport().update(width,  height,  true);
		SkinLoader.unload();
		reload();
		bg.resize(width, height);
	}

	@Override
	public Screen update(float dTime) {
		stage.act(dTime);
		bg.update(dTime);
		navigator.update(ar.getGamepadInput());

		// Returns this until a subclass assigns another screen, for example from a click listener.
		return screen;
	}

	@Override
	public void cleanup() {
		stage.dispose();
	}
	
	protected abstract Screen onBackPressed();

	@Override
	public MusicChoice getMusicChoice() {
		mc.forceMusic = true;
		return mc;
	}
}
