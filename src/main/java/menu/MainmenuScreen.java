package menu;

import I18n.I18nManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

import ingame.IngameScreen;
import ingame.LoadingScreen;

import menu.widgets.MyTextButton;

import persistence.player.SaveManager;

import utils.Direction4;
import utils.IActionResolver;
import utils.MySpriteCache;
import utils.Screen;
import utils.TextureLoader;

import world.World;

public class MainmenuScreen extends UIScreen {


	public MainmenuScreen(IActionResolver ar, Background bg) {
		super(ar, bg);
	}
	
	@Override
	protected Screen onBackPressed() {
		// The back action leaves the main menu in place by returning this screen.
		return this;
	}
	
	@Override
	public void reload() {
		super.reload();

		// config
		final float vpHeight = viewport.getWorldHeight();
		final float vpWidth = viewport.getWorldWidth();
		
		// buttons
		Table tblCenter = new Table();
		
		// image
		Texture logo = TextureLoader.load("menu/logo.png");
		// Nearest filtering keeps the logo's pixels sharp when Scaling.fit enlarges it.
		logo.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		Image imgLogo = new Image(logo);
		imgLogo.setScaling(Scaling.fit);
		tblCenter.add(imgLogo).pad(0.03f*vpHeight, 0, 0.03f*vpHeight, 0.01f*vpHeight);
		
		tblCenter.row().space(0.01f*vpHeight);
		final MyTextButton btnStart = new MyTextButton(I18nManager.getMenu("startHeader"), skin);
		tblCenter.add(btnStart).width(0.5f*vpWidth).height(0.12f*vpHeight);
		btnStart.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// With no saved game in any slot, slot 0 is set up and the game starts at once,
				// skipping slot selection.
				if(SaveManager.allSlotsEmpty(ar)) {
					SaveManager.setup(0, ar);
					screen = createGameScreen();
				}
				else screen = new SlotSelectScreen(ar, bg);				
			}
		});
		
		tblCenter.row().space(0.03f*vpHeight);
		final MyTextButton btnOptions = new MyTextButton(I18nManager.getMenu("optionsHeader"), skin);
		tblCenter.add(btnOptions).width(0.5f*vpWidth).height(0.1f*vpHeight);
		btnOptions.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				screen = ar.getOptionsScreen(bg);
			}
		});
		
		tblCenter.row().space(0.03f*vpHeight);
		final MyTextButton btnCredits = new MyTextButton(I18nManager.getMenu("creditsHeader"), skin);
		tblCenter.add(btnCredits).width(0.5f*vpWidth).height(0.1f*vpHeight);
		btnCredits.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				screen = new CreditsScreen(ar, bg);
			}
		});
		
		// Width of the rate and full-version buttons: half the viewport for one alone, 0.4 each
		// when they share a row. With the 0.01 padding each button adds on its inner side, the
		// shared row is 0.4+0.01+0.01+0.4 = 0.82 of the width.
		float bw = 0.5f*vpWidth;
		TextButton btnRate = null;
		if(ar.showRatePage()) {
			btnRate = new TextButton(I18nManager.getMenu("rateHeader"), skin);
			btnRate.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					ar.openRatePage();
				}
			});
		}
		
		tblCenter.row().space(0.03f*vpHeight);
		// Shown only when the build is not premium and the purchase data does not record the full
		// version.
		final boolean displayIAPFull = (!ar.isPremium() && !ar.getIAP().getData().boughtFullVersion);
		if(displayIAPFull) {
			bw = 0.4f*vpWidth;
			TextButton btnFull = new TextButton(I18nManager.getMenu("fullHeader"), skin);
			btnFull.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					screen = new BuyFullScreen(ar, bg);
				}
			});
			
			Table tblTmp = new Table();
			if(btnRate != null) {
				tblTmp.add(btnRate).width(bw).height(0.1f*vpHeight).pad(0, 0, 0, 0.01f*vpWidth);
			}
			tblTmp.add(btnFull).width(bw).height(0.1f*vpHeight).pad(0, 0.01f*vpWidth, 0, 0);
			
			tblCenter.add(tblTmp);
		}
		else tblCenter.add(btnRate).width(bw).height(0.1f*vpHeight);

		MyTextButton btnExit = null;
		if(Gdx.app.getType() != Application.ApplicationType.iOS) {
			tblCenter.row().space(0.03f*vpHeight);
			btnExit = new MyTextButton(I18nManager.getMenu("exitHeader"), skin);
			tblCenter.add(btnExit).width(0.5f*vpWidth).height(0.1f*vpHeight);
			btnExit.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Exit leaves the screen field null instead of naming a next screen.
					screen = null;
				}
			});
		}
		window.add(tblCenter).expandY();
		
		// copyright
		window.row().space(10);
		final Label lblCopyright = new Label("\u00a9 2015 Example Studio", skin, "very-small");
		window.add(lblCopyright);
		
		// resetCameraPosition undoes the camera positions that other menu screens set on the
		// shared background.
		bg.resetCameraPosition();
		
		// Up and down cycle Start, Options, Credits, Exit (where there is one) and back to Start.
		// The rate and full buttons are not part of the cycle.
		if(ar.hasMenuControls()) {
			btnStart.setNeighbor(Direction4.Down, btnOptions);
			btnOptions.setNeighbor(Direction4.Down, btnCredits);
			btnCredits.setNeighbor(Direction4.Down, btnExit != null ? btnExit : btnStart);
			if(btnExit != null) btnExit.setNeighbor(Direction4.Down, btnStart);
			
			btnOptions.setNeighbor(Direction4.Up, btnStart);
			btnCredits.setNeighbor(Direction4.Up, btnOptions);
			if(btnExit != null) btnExit.setNeighbor(Direction4.Up, btnCredits);
			btnStart.setNeighbor(Direction4.Up, btnExit != null ? btnExit : btnCredits);
			navigator.setup(stage, btnStart);
		}
	}
	
	private LoadingScreen createGameScreen() {
		// Sector (1, 30) is the start sector when no spawnpoint is saved.
		int sx = 1, sy = 30;
		if(SaveManager.hasSpawnpoint()) {
			sx = SaveManager.getSpawnSX();
			sy = SaveManager.getSpawnSY();
		}
		
		// The sector data is fetched before loading and given to both the loading screen and the
		// game screen.
		final World.SectorData sd = World.getSectorData(sx, sy);
		return new LoadingScreen(this, new LoadingScreen.LoadCallback() {
			// The spawnpoint check runs again when the loading screen calls back, choosing respawn
			// data at the saved point or the default spawn data.
			public Screen load(SpriteBatch sb, MySpriteCache sc) {return
					SaveManager.hasSpawnpoint() ?
					new IngameScreen(ar, sd, new IngameScreen.RespawnData(SaveManager.getSpawnpoint()), true, false) :
					new IngameScreen(ar, sd, new IngameScreen.DefaultSpawnData(), true, false);
			}
		}, ar, null, sd);
	}
}
