/*
 * Pause overlay drawn over the game with its own scene2d stage: two buttons record a choice in
 * selection, and update reports it through ICallback as onExit or onResume on each call made while
 * a choice is set. The constructor takes over Gdx input for the stage and dispose gives it back,
 * so dispose must be called when the menu closes.
 */
package menu;

import I18n.I18nManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import control.IInput;

import menu.widgets.MyTextButton;

import utils.Direction4;
import utils.IActionResolver;
import utils.MySpriteBatch;

public class IngameMenu {
	/**
	 * Null until a choice is made; true means exit to the main menu, false means resume.
	 */
	private Boolean selection = null;
	private final ICallback ocb;
	private final IActionResolver ar;
	
	private final Navigator navigator;
	
	// graphics
	private final Camera camera;
	protected final Viewport viewport;
	protected final Stage stage;
	/**
	 * The input processor that was active before this menu, restored by dispose.
	 */
	private final InputProcessor prevIP;
	
	// layout
	protected final Table window;
	
	public IngameMenu(IActionResolver ar, ICallback ocb) {
		this.ocb = ocb;
		this.ar = ar;
		navigator = new Navigator();
		
		camera = new OrthographicCamera();
		viewport = new ScreenViewport(camera);
		stage = new Stage(viewport);
		prevIP = Gdx.input.getInputProcessor();
		Gdx.input.setInputProcessor(stage);
		
		window = new Table();
		window.setFillParent(true);
		
		stage.addActor(window);
		reload();
	}
	
	protected void reload() {
		// Clearing first lets resize rebuild the buttons at the new viewport size without
		// duplicates.
		window.clear();
		final Skin skin = SkinLoader.load();
		
		final float vpHeight = viewport.getWorldHeight();
		final float vpWidth = viewport.getWorldWidth();
		
		final MyTextButton btnResume = new MyTextButton(I18nManager.getMenu("resume"), skin);
		window.add(btnResume).width(vpWidth*0.5f).height(vpHeight*0.13f).space(vpWidth*0.03f);
		btnResume.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				selection = false;
			}
		});
		window.row();
		final MyTextButton btnExit = new MyTextButton(I18nManager.getMenu("exitToMainMenu"), skin);
		window.add(btnExit).width(vpWidth*0.5f).height(vpHeight*0.13f).space(vpWidth*0.03f);
		btnExit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				selection = true;				
			}
		});
		
		// With only two buttons, up and down both move to the other button, so focus wraps either
		// way.
		if(ar.hasMenuControls()) {
			btnExit.setNeighbor(Direction4.Down, btnResume);
			btnExit.setNeighbor(Direction4.Up, btnResume);
			btnResume.setNeighbor(Direction4.Down, btnExit);
			btnResume.setNeighbor(Direction4.Up, btnExit);
			navigator.setup(stage, btnResume);
		}
	}
	
	public void draw(MySpriteBatch sb, float dTime) {
		// The batch is ended so the stage can draw with its own batch, then begun again for the
		// caller.
		sb.end();
		stage.draw();
		sb.begin();
	}
	
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
		reload();
	}
	
	public void update(float dTime) {
		// A released pause key on the keyboard or gamepad counts as resume; both releases are
		// reset so the same press does not stay pending.
		if(ar.getKeyboardInput().isReleased(IInput.Controls.Pause) || ar.getGamepadInput().isReleased(IInput.Controls.Pause)) {
			ar.getKeyboardInput().resetRelease(IInput.Controls.Pause);
			ar.getGamepadInput().resetRelease(IInput.Controls.Pause);
			selection = false;
		}
		
		stage.act(dTime);
		navigator.update(ar.getGamepadInput());
		
		if(selection != null) {
			if(selection == true) {
				ocb.onExit();
			}
			else if(selection == false) {
				ocb.onResume();
			}
		}
	}
	
	public void dispose() {
		stage.dispose();
		
		Gdx.input.setInputProcessor(prevIP);
	}
	
	
	public interface ICallback {
		void onExit();
		void onResume();
	}
}
