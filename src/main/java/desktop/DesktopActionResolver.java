/*
 * Supplies the platform services for the desktop. Two Control objects poll input: one reads the
 * keyboard and one never reports a key. Settings and the IAP wrapper are built on first request
 * and then reused, and most mobile-only hooks do nothing. The game calls updateGame each frame,
 * which refreshes both controls so their flags are current before screens read them.
 */
package desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

import billing.StandInPurchaseManager;

import control.Control;
import control.IGamepadInput;
import control.IInput;
import control.IKeyboardInput;

import hud.ControlTip;
import hud.MobileControlTip;

import iap.IAPWrapperGdxPay;

import java.util.Locale;

import menu.Background;
import menu.OptionsScreen;
import menu.SkinLoader;

import settings.ISettings;
import settings.SettingsParser;

import utils.IActionResolver;
import utils.Screen;

import xml.IXMLReader;
import xml.IXMLWriter;

/**
 * Desktop services: keyboard controls, a gamepad input that reports nothing pressed (no gamepad
 * library here), the billing stand-in and settings under ~/.platformer/.
 */
public class DesktopActionResolver implements IActionResolver {
	/**
	 * Polls libGDX key state through key(), so the whole keyboard mapping lives in that one
	 * switch.
	 */
	private final Control keyboard = new Control(new Control.Poller() {
		@Override
		public boolean isDown(IInput.Controls c) {
			return Gdx.input.isKeyPressed(key(c));
		}
	});
	/**
	 * Its poller always answers false, so this control's pressed and released flags always stay
	 * false.
	 */
	private final Control gamepad = new Control(new Control.Poller() {
		@Override
		public boolean isDown(IInput.Controls c) {
			return false;
		}
	});
	private IAPWrapperGdxPay iap;
	private DesktopSettings settings;

	/**
	 * Each control maps to one fixed key. Any control without a case maps to Keys.UNKNOWN.
	 */
	private static int key(IInput.Controls c) {
		switch (c) {
		case Left: return Keys.LEFT;
		case Right: return Keys.RIGHT;
		case Up: return Keys.UP;
		case Down: return Keys.DOWN;
		case Jump: return Keys.SPACE;
		case Shoot: return Keys.X;
		case Pause: return Keys.ESCAPE;
		case Minimap: return Keys.M;
		default: return Keys.UNKNOWN;
		}
	}

	@Override
	public IXMLReader createXMLReader(boolean translate) { return null; }
	@Override
	public IXMLWriter createXMLWriter(boolean translate) { return null; }

	@Override
	public void addAchievement(String id) {
		// No achievement service on desktop.
		Gdx.app.log("Achievement", id);
	}

	@Override
	public void openRatePage() {}
	@Override
	public boolean showRatePage() { return false; }
	@Override
	public String getDeviceIdentifier() { return "desktop"; }

	@Override
	public ISettings getSettings() {
		// Built on the first call and cached after that. createDefaultSettings gives
		// SettingsParser settings with music and sound both on.
		if (settings == null) {
			settings = new SettingsParser<DesktopSettings>() {
				@Override
				protected DesktopSettings createDefaultSettings() {
					return new DesktopSettings(true, true);
				}
			}.read(this, DesktopSettings.class);
		}
		return settings;
	}

	/**
	 * Gdx external storage is the user's home.
	 */
	@Override
	public String getExternalPrefix() { return ".platformer/"; }

	@Override
	public IAPWrapperGdxPay getIAP() {
		// Created once. The same wrapper then keeps its install state, its pending callbacks and
		// its loaded IAPData across calls.
		if (iap == null) iap = new IAPWrapperGdxPay(new StandInPurchaseManager(), this);
		return iap;
	}

	@Override
	public boolean isPremium() { return false; }

	@Override
	public void setupGame() {}
	@Override
	public void setupGamepad() {}

	@Override
	public void updateGame() {
		// Called once per frame by MyGame before screen input, so both controls advance exactly
		// one sample per frame.
		keyboard.update();
		gamepad.update();
	}

	@Override
	public void tearDownGame() {}

	/**
	 * The same keyboard Control that getKeyboardInput returns, so both see the same flags.
	 */
	@Override
	public Control getControls() { return keyboard; }

	@Override
	public void packTextures(String name) {}

	@Override
	public float convertMMtoPixels(float mms) {
		// getPpcX is pixels per centimetre, and dividing by 10 gives pixels per millimetre. For
		// example, 5 mm at 40 px/cm is 20 px.
		return mms * Gdx.graphics.getPpcX() / 10f;
	}

	/**
	 * Shown on the stage that has the input; without one the message is only logged.
	 */
	@Override
	public void openInformationDialog(String title, String text, String buttonText) {
		final InputProcessor ip = Gdx.input.getInputProcessor();
		if (!(ip instanceof Stage)) {
			Gdx.app.log(title, text);
			return;
		}
		final Dialog d = new Dialog(title, SkinLoader.load());
		// the title sits in the top padding
		final float h = d.getTitleLabel().getPrefHeight();
		// The padding scales with the title label's height, so it fits the skin's font. A 20 px
		// title gives 10 px at the sides and bottom and 30 px at the top.
		d.pad(h * 0.5f).padTop(h * 1.5f);
		d.getContentTable().pad(h * 0.5f);
		d.text(text);
		d.button(buttonText);
		d.show((Stage) ip);
	}

	@Override
	public void startMethodTracing(String string) {}
	@Override
	public void stopMethodTracing() {}

	@Override
	public String getLanguage() { return Locale.getDefault().getLanguage(); }

	@Override
	public ControlTip getControlTip(float ttl, ControlTip.ControlTipType t, ControlTip.ControlTipButton b, String s) {
		// Always the mobile tip variant, whatever the type, button or text.
		return new MobileControlTip(ttl, t, b, s);
	}

	@Override
	public Screen getOptionsScreen(Background b) { return new OptionsScreen(this, b); }

	@Override
	public void lightsOut() {}
	@Override
	public void bringDownGamepad() {}

	@Override
	public IKeyboardInput getKeyboardInput() { return keyboard; }
	@Override
	public IGamepadInput getGamepadInput() { return gamepad; }
	@Override
	public boolean hasMenuControls() { return true; }
}
