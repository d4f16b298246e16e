/*
 * Builds the options menu on top of UIScreen. reload() lays out a header, music and sound toggles
 * and a back button, all sized as fractions of the viewport. A toggle flips its setting, writes
 * the whole settings object to disk, lets SoundManager react and relabels its button. Back, by
 * button or by onBackPressed, returns to a new main menu that shares the same Background. On
 * devices with menu controls, up and down move focus in a wrap-around cycle.
 */
package menu;

import I18n.I18nManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import menu.widgets.MyTextButton;

import music.SoundManager;

import settings.ISettings;
import settings.SettingsSerializer;

import utils.Direction4;
import utils.IActionResolver;
import utils.Screen;

/**
 * Music and sound on/off. Every change is written to the settings file at once.
 */
public class OptionsScreen extends UIScreen {

	public OptionsScreen(IActionResolver ar, Background bg) {
		super(ar, bg);
	}

	@Override
	protected Screen onBackPressed() {
		return new MainmenuScreen(ar, bg);
	}

	@Override
	public void reload() {
		// The base reload runs before the layout below adds to window.
		super.reload();

		// config
		final float vpHeight = viewport.getWorldHeight();
		final float vpWidth = viewport.getWorldWidth();
		final ISettings settings = ar.getSettings();

		// top panel
		Table tblTop = new Table();
		Label lblOptions = new Label(I18nManager.getMenu("optionsHeader"), skin, "header1");
		tblTop.add(lblOptions);
		window.add(tblTop).top().pad(0.02f*vpHeight, 0.02f*vpWidth, 0.02f*vpHeight, 0.02f*vpWidth);

		// center panel
		Table tblCenter = new Table();
		tblCenter.row().space(0.03f*vpHeight);
		final MyTextButton btnMusic = new MyTextButton(musicText(settings), skin);
		tblCenter.add(btnMusic).width(0.5f*vpWidth).height(0.12f*vpHeight);
		btnMusic.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The new value is written before the label changes, so the file, the text and the
				// setting agree.
				settings.setMusicOn(!settings.isMusicOn());
				save(settings);
				btnMusic.setText(musicText(settings));
			}
		});
		tblCenter.row().space(0.03f*vpHeight);
		final MyTextButton btnSound = new MyTextButton(soundText(settings), skin);
		tblCenter.add(btnSound).width(0.5f*vpWidth).height(0.12f*vpHeight);
		btnSound.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				settings.setSoundOn(!settings.isSoundOn());
				save(settings);
				btnSound.setText(soundText(settings));
			}
		});
		window.row();
		window.add(tblCenter).expandY();

		// bottom panel
		Table tblBottom = new Table();
		final MyTextButton btnBack = new MyTextButton(I18nManager.getMenu("back"), skin);
		tblBottom.add(btnBack).width(0.3f*vpWidth).height(0.15f*vpHeight);
		btnBack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Same destination as onBackPressed: a new main menu that shares this Background.
				screen = new MainmenuScreen(ar, bg);
			}
		});
		window.row();
		window.add(tblBottom).expandX().align(Align.left).pad(0.02f*vpHeight, 0.02f*vpWidth, 0.02f*vpHeight, 0.02f*vpWidth);

		// The backdrop eases towards (160, 80) world pixels while this screen is shown.
		bg.setCameraPosition(20, 10);

		// Up and down cycle Music, Sound, Back.
		if(ar.hasMenuControls()) {
			btnMusic.setNeighbor(Direction4.Down, btnSound);
			btnSound.setNeighbor(Direction4.Down, btnBack);
			btnBack.setNeighbor(Direction4.Down, btnMusic);
			btnMusic.setNeighbor(Direction4.Up, btnBack);
			btnSound.setNeighbor(Direction4.Up, btnMusic);
			btnBack.setNeighbor(Direction4.Up, btnSound);
			// Focus starts on the music button.
			navigator.setup(stage, btnMusic);
		}
	}

	private void save(ISettings settings) {
		// SoundManager then consults the same settings object through ar, stopping or restarting
		// the music at once.
		new SettingsSerializer(settings).write(ar);
		SoundManager.updateSettings();
	}

	private static String musicText(ISettings s) {
		return I18nManager.getMenu(s.isMusicOn() ? "musicOn" : "musicOff");
	}

	private static String soundText(ISettings s) {
		return I18nManager.getMenu(s.isSoundOn() ? "soundOn" : "soundOff");
	}
}
