/*
 * Walks the menus in the real window: main menu focus and hover, starting with empty slots,
 * deleting a slot, options kept in the settings file, a refused full-version purchase, resizing
 * and exiting. Buttons are found by their translated text from I18nManager. focused() compares a
 * button's style with the skin's selected style, and dialogGone() polls until no Window is on the
 * stage. Each test leaves the main menu open for the next, and the last one ends the game thread.
 */
package menu;

import static org.junit.Assert.*;
import static testutil.GameHarness.*;

import I18n.I18nManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.math.Vector2;

import control.IInput;

import desktop.DesktopActionResolver;

import ingame.IngameScreen;
import ingame.LoadingScreen;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import persistence.player.SaveManager;

/**
 * The menus as a player uses them, in the real window. The methods run in name order, since
 * they share one running game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	private static String menu(String key) {
		return I18nManager.getMenu(key);
	}

	private static boolean focused(String text) throws Exception {
		TextButton b = button(text);
		// Focus shows only as the skin's selected style, so comparing against that exact style
		// object tells which button has it.
		return on(() -> b.getStyle() == SkinLoader.load().get("selected", TextButton.TextButtonStyle.class));
	}

	private static boolean hasImage() throws Exception {
		return on(() -> actors(stage()).stream().anyMatch(a -> a instanceof Image));
	}

	/** Waits out the dialog's fade. */
	private static void dialogGone() throws Exception {
		// This polls up to 200 times, 10 ms apart, and returns quietly if a window remains,
		// leaving the asserts that follow to fail.
		for (int i = 0; i < 200 && on(() -> actors(stage()).stream().anyMatch(a -> a instanceof Window)); i++)
			Thread.sleep(10);
	}

	@Test
	public void a_mainMenuShowsItsButtonsAndMovesFocus() throws Exception {
		assertTrue(screen() instanceof MainmenuScreen);
		for (String k : new String[] {"startHeader", "optionsHeader", "creditsHeader", "fullHeader", "exitHeader"})
			assertNotNull(k, button(menu(k)));
		assertTrue(hasImage());
		assertTrue(hasLabel("\u00a9 2015"));
		assertTrue(focused(menu("startHeader")));
		// Down moves through the five buttons and wraps from exit back to start; Up wraps the
		// other way.
		key(Keys.DOWN);
		assertTrue(focused(menu("optionsHeader")));
		assertFalse(focused(menu("startHeader")));
		key(Keys.DOWN);
		key(Keys.DOWN);
		assertTrue(focused(menu("exitHeader")));
		key(Keys.DOWN);
		assertTrue(focused(menu("startHeader")));
		key(Keys.UP);
		assertTrue(focused(menu("exitHeader")));
		// the mouse hover focuses
		TextButton credits = button(menu("creditsHeader"));
		run(() -> {
			// The screen position of the button's local point (5, 5). The move to 0, 0 first makes
			// the second move a real change onto the button.
			Vector2 p = credits.getStage().stageToScreenCoordinates(credits.localToStageCoordinates(new Vector2(5, 5)));
			credits.getStage().mouseMoved(0, 0);
			credits.getStage().mouseMoved((int)p.x, (int)p.y);
		});
		assertTrue(focused(menu("creditsHeader")));
		key(Keys.ENTER);
		assertTrue(screen() instanceof CreditsScreen);
		key(Keys.SPACE);
		assertTrue(screen() instanceof MainmenuScreen);
	}

	@Test
	public void b_startWithEmptySlotsLoadsTheGame() throws Exception {
		// With all slots empty, Start skips slot selection and goes through the loading screen.
		assertTrue(on(() -> SaveManager.allSlotsEmpty(ar)));
		tap(button(menu("startHeader")));
		assertTrue(screen() instanceof LoadingScreen);
		waitFor(IngameScreen.class);
		press(IInput.Controls.Pause);
		click(button(menu("exitToMainMenu")));
		waitFor(MainmenuScreen.class);
		// Exiting from the pause menu saved slot 0.
		assertFalse(on(() -> SaveManager.slotEmpty(0, ar)));
	}

	@Test
	public void c_slotScreenContinuesOrDeletes() throws Exception {
		click(button(menu("startHeader")));
		waitFor(SlotSelectScreen.class);
		// Slot 0 offers continue at 25%, and the other three slots each offer a new game.
		String cont = menu("continue") + " (25%)";
		assertNotNull(button(cont));
		assertEquals(3L, (long)on(() -> actors(stage()).stream().filter(a -> a instanceof TextButton
				&& ((TextButton)a).getText().toString().equals(menu("newGame"))).count()));
		// X asks to delete the slot, and No keeps it.
		click(button("X"));
		assertTrue(hasLabel(menu("deleteSlotMessage")));
		click(button(menu("noCancel")));
		dialogGone();
		assertFalse(on(() -> SaveManager.slotEmpty(0, ar)));
		assertNotNull(button(cont));
		click(button("X"));
		// the pointer leaves the buttons, so only keys move the focus
		Stage st = stage();
		run(() -> st.mouseMoved(0, 0));
		// Right then Enter confirms the deletion, which empties slot 0 and removes its continue
		// and X buttons.
		key(Keys.RIGHT);
		key(Keys.ENTER);
		dialogGone();
		assertTrue(on(() -> SaveManager.slotEmpty(0, ar)));
		assertNull(button(cont));
		assertNull(button("X"));
		key(Keys.UP);
		// Up from there focuses back.
		assertTrue(focused(menu("back")));
		click(button(menu("back")));
		assertTrue(screen() instanceof MainmenuScreen);
	}

	@Test
	public void d_optionsAreKeptInTheSettingsFile() throws Exception {
		click(button(menu("optionsHeader")));
		assertTrue(screen() instanceof OptionsScreen);
		click(button(menu("musicOn")));
		assertNotNull(button(menu("musicOff")));
		// the second write differs from the first and from the defaults, so it must replace the file
		click(button(menu("soundOn")));
		assertNotNull(button(menu("soundOff")));
		// A new resolver reads the settings file again, as a restarted game would, and both
		// options read as off.
		DesktopActionResolver restarted = on(() -> new DesktopActionResolver());
		assertFalse(on(() -> restarted.getSettings().isMusicOn()));
		assertFalse(on(() -> restarted.getSettings().isSoundOn()));
		click(button(menu("back")));
		assertTrue(screen() instanceof MainmenuScreen);
	}

	@Test
	public void f_fullVersionPurchaseIsRefused() throws Exception {
		click(button(menu("fullHeader")));
		assertTrue(screen() instanceof BuyFullScreen);
		assertTrue(hasLabel(menu("buyFullHeader")));
		// no price from the stand-in, so %money is dropped
		assertTrue(hasLabel(menu("buyFullText").replace("%money", "")));
		assertTrue(hasImage());
		TextButton yes = button(menu("yes"));
		// Tapping and reading happen in one on() call, so the label is caught as waiting. Three
		// frames later the answer has come and the label is yes again.
		String during = on(() -> {
			tap(yes);
			return yes.getText().toString();
		});
		assertEquals(menu("btnWaiting"), during);
		frames(3);
		assertEquals(menu("yes"), on(() -> yes.getText().toString()));
		// The refusal shows a Window with the failed header and message, and the full version
		// stays unbought.
		Window dialog = on(() -> (Window)actors(stage()).stream().filter(a -> a instanceof Window).findFirst().orElse(null));
		assertNotNull(dialog);
		assertEquals(menu("purchaseFailedHeader"), on(() -> dialog.getTitleLabel().getText().toString()));
		assertTrue(hasLabel(menu("purchaseFailedMessage")));
		assertFalse(on(() -> ar.getIAP().getData().boughtFullVersion));
		click(button(menu("ok")));
		dialogGone();
		click(button(menu("maybeLater")));
		assertTrue(screen() instanceof MainmenuScreen);
		assertNotNull(button(menu("fullHeader")));
	}

	@Test
	public void g_resizeRebuildsTheLayout() throws Exception {
		float before = on(() -> button(menu("startHeader")).getWidth());
		// At 800 by 600 the start button is 400 wide, a different width from before.
		run(() -> Gdx.graphics.setWindowedMode(800, 600));
		frames(5);
		float after = on(() -> button(menu("startHeader")).getWidth());
		assertEquals(400f, after, 1f);
		assertNotEquals(before, after, 1f);
		assertTrue(screen() instanceof MainmenuScreen);
	}

	@Test
	public void z_exitClosesTheWindow() throws Exception {
		tap(button(menu("exitHeader")));
		// Exit ends the game thread. The test waits up to 30 s for it and then checks that it has
		// stopped.
		thread.join(TimeUnit.SECONDS.toMillis(30));
		assertFalse(thread.isAlive());
	}
}
