/*
 * Platform-facing interface through which shared game code reaches services each platform
 * provides: XML readers and writers, settings and the external storage prefix, achievements,
 * rating, purchases, input devices, dialogs, tracing and screens. SettingsParser and
 * SettingsSerializer build the settings file path from getExternalPrefix.
 */
package utils;

import control.Control;
import control.IGamepadInput;
import control.IKeyboardInput;

import hud.ControlTip;

import iap.IAPWrapperGdxPay;

import menu.Background;

import settings.ISettings;

import xml.IXMLReader;
import xml.IXMLWriter;

public interface IActionResolver {
	
	/**
	 * Invoked when a dialog option is selected.
	 */
	public interface IDialogCB {
		public void onSelect();
	}
	
	public IXMLReader createXMLReader(boolean translate);
	public IXMLWriter createXMLWriter(boolean translate);
	
	public void addAchievement(String id);
	
	public void openRatePage();
	public boolean showRatePage();

	public String getDeviceIdentifier();
	public ISettings getSettings();
	/**
	 * Prepended directly to "settings" by the settings reader and writer, so it must carry any
	 * separator it needs.
	 */
	public String getExternalPrefix();

	public IAPWrapperGdxPay getIAP();
	public boolean isPremium();
	
	public void setupGame();
	public void setupGamepad();
	public void updateGame();
	public void tearDownGame();

	public Control getControls();
	
	public void packTextures(String name);

	/**
	 * Converts a physical length in millimetres to pixels for the current display.
	 */
	public float convertMMtoPixels(float mms);
	
	public void openInformationDialog(String title, String text, String buttonText);

	public void startMethodTracing(String string);
	
	public void stopMethodTracing();

	public String getLanguage();

	public ControlTip getControlTip(float ttl, ControlTip.ControlTipType t, ControlTip.ControlTipButton b, String s);

	public Screen getOptionsScreen(Background b);

	public void lightsOut();
	
	public void bringDownGamepad();

	public IKeyboardInput getKeyboardInput();

	public IGamepadInput getGamepadInput();

	public boolean hasMenuControls();
	
	/**
	 * Callback types for purchase and restore outcomes: purchases can complete, be cancelled or
	 * fail, while restores only complete or fail.
	 */
	public interface IIAPWrapper {
		
		interface IPurchaseResultCB {
			public void onComplete();
			public void onCancel();
			public void onError();
		}
		
		interface IRestoreResultCB {
			public void onComplete();
			public void onError();
		}
	}
		
	
}
