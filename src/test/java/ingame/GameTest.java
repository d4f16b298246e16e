/*
 * Plays the real game window in a fixed sequence: intro dialog, minimap, beamer travel, the pause
 * menu's save on exit, and continuing from that save. Input goes through the harness helpers
 * press, click and key. Game state is read with on() and changed with run(). get() reads private
 * fields by name through the class hierarchy, and of() applies it to the current screen. Each
 * method starts where the previous one left the game, such as the sector reached by beaming in c
 * and the save made on exit in e.
 */
package ingame;

import static org.junit.Assert.*;
import static testutil.GameHarness.*;

import I18n.I18nManager;

import bg.BGGreen;

import control.IInput.Controls;

import entities.EntityManager;
import entities.Hero;
import entities.Npc;

import hud.Dialog;
import hud.DialogQuestionDesktop;
import hud.HUD;

import java.lang.reflect.Field;
import java.util.List;

import menu.MainmenuScreen;
import menu.SlotSelectScreen;

import minimap.TargetBeamerMinimap;
import minimap.ViewMinimap;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import persistence.player.SaveManager;

import script.ScriptManager;
import script.objects.ConditionSO;

import servicelocator.SL;

import world.World;

/**
 * The game screen as a player uses it, in the real window; the methods share one game and run
 * in name order. Private state of the screen and the HUD is read by reflection.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) throws Exception {
		// This searches the object's class, then each superclass, for the first field with that
		// name, so inherited fields are found too. An unknown name throws NoSuchFieldException.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return (T)f.get(o);
				}
		throw new NoSuchFieldException(name);
	}

	static <T> T of(String name) throws Exception {
		// The field is read from whichever screen is current at the time of the call.
		return on(() -> get(game.getScreen(), name));
	}

	static int revealed() throws Exception {
		HUD hud = of("hud");
		// Reads textRevealedCount of the dialog the HUD currently holds.
		return on(() -> (Integer)get(get(hud, "dialog"), "textRevealedCount"));
	}

	static String dialogText() throws Exception {
		HUD hud = of("hud");
		return on(() -> (String)get(get(hud, "dialog"), "text"));
	}

	static void waitUntil(java.util.concurrent.Callable<Boolean> c) throws Exception {
		// This polls up to 500 times, 10 ms apart, about five seconds, then asserts once more so
		// that a timeout fails the test.
		for (int i = 0; i < 500 && !on(c); i++) Thread.sleep(10);
		assertTrue(on(c));
	}

	@Test
	public void a_newGamePlaysTheIntro() throws Exception {
		click(button(I18nManager.getMenu("startHeader")));
		IngameScreen s = waitFor(IngameScreen.class);
		// A new game starts in the green sector, with the Hero as entity 0 and the intro dialog
		// open.
		assertTrue(on(() -> get(get(s, "map"), "bg") instanceof BGGreen));
		assertTrue(on(() -> SL.get(EntityManager.class).get(0)) instanceof Hero);
		HUD hud = of("hud");
		assertTrue(on(() -> hud.isShowingDialog()));
		String text = dialogText();
		assertEquals(I18nManager.getDialog("wakeUp1"), text);
		// the text comes letter by letter; Shoot shows it all, Shoot again closes it
		int first = revealed();
		assertTrue(first < text.length() + 2);
		press(Controls.Shoot);
		// Shoot reveals the whole text, counted as text.length() + 2, without finishing the
		// dialog.
		assertEquals(text.length() + 2, revealed());
		assertFalse(on(() -> ((Dialog)get(hud, "dialog")).isFinished()));
		press(Controls.Shoot);
		// Closing the first dialog leaves a question dialog in the same HUD field, with the
		// positive answer selected first.
		DialogQuestionDesktop q = on(() -> (DialogQuestionDesktop)get(hud, "dialog"));
		assertTrue(on(() -> (Boolean)get(q, "positiveSelected")));
		press(Controls.Right);
		assertFalse(on(() -> (Boolean)get(q, "positiveSelected")));
		// Left and then Right select the negative answer again. Shoot confirms it, and it reads as
		// ConditionSO False.
		press(Controls.Left);
		press(Controls.Right);
		press(Controls.Shoot);
		assertEquals(ConditionSO.Condition.False, on(() -> ((script.objects.DialogQuestionSO)get(q, "dso")).getAnswer()));
		// the No branch shows the jump tip after the intro's own tip, which is cut to 0.5 s
		waitUntil(() -> ((List<?>)get(hud, "controlTips")).size() == 2);
		List<?> tips = on(() -> get(hud, "controlTips"));
		assertEquals("Jump with Space", on(() -> get(tips.get(1), "text")));
		assertTrue(on(() -> (Float)get(tips.get(0), "ttl")) <= 0.5f);
		// The No branch also leaves one speech bubble spoken by an Npc, and no open dialog.
		List<?> bubbles = on(() -> get(hud, "bubbles"));
		assertEquals(1, bubbles.size());
		assertTrue(on(() -> get(bubbles.get(0), "speaker")) instanceof Npc);
		assertFalse(on(() -> hud.isShowingDialog()));
		// saveAtEnd wrote the slot; onlyOnce keeps the intro from running again
		assertFalse(on(() -> SaveManager.slotEmpty(0, ar)));
		assertFalse(on(() -> SL.get(ScriptManager.class).run("theWakeUp")));
		// the tip fades after its 5 s
		waitUntil(() -> ((List<?>)get(hud, "controlTips")).isEmpty());
	}

	@Test
	public void b_minimapOpensAndCloses() throws Exception {
		// Minimap opens a ViewMinimap with one rep whose alpha changes over five frames. A second
		// Minimap closes it. Pause while the map is open closes it without opening the pause menu.
		press(Controls.Minimap);
		Object map = of("minimap");
		assertTrue(map instanceof ViewMinimap);
		List<?> reps = on(() -> get(map, "reps"));
		assertEquals(1, reps.size());
		float a1 = on(() -> get(reps.get(0), "alpha"));
		frames(5);
		assertNotEquals(a1, (float)on(() -> get(reps.get(0), "alpha")), 0f);
		press(Controls.Minimap);
		assertNull(of("minimap"));
		press(Controls.Minimap);
		press(Controls.Pause);
		assertNull(of("minimap"));
		assertNull(of("menu"));
	}

	@Test
	public void c_beamerMapBeamsToAnotherEnabledBeamer() throws Exception {
		World.SectorData here = World.getSectorData(1, 30), there = World.getSectorData(3, 31);
		// The beamer in 3,31 is enabled first. Up at the console in 1,30 enables that beamer too
		// and opens the target map.
		run(() -> SaveManager.enableBeamer(there.beamerConsole.sid));
		press(Controls.Up);
		assertTrue(on(() -> SaveManager.isBeamerEnabled(here.beamerConsole.sid)));
		Object map = of("minimap");
		assertTrue(map instanceof TargetBeamerMinimap);
		// Right selects the other enabled beamer. Shoot loads that sector and places the hero at
		// its console's x.
		press(Controls.Right);
		assertSame(there, on(() -> get(map, "selectedSector")));
		press(Controls.Shoot);
		IngameScreen s = waitFor(IngameScreen.class);
		assertSame(there, on(() -> get(s, "sd")));
		assertEquals(there.beamerConsole.x, (float)on(() -> SL.get(EntityManager.class).get(0).getData().position.x), 0.01f);
	}

	@Test
	public void d_beamerChoiceTakesTheNearestEnabledOne() throws Exception {
		// from 3,31 both 1,30 and, farther, 0,29 lie to the left; 0,29's beamer is not enabled yet
		World.SectorData here = World.getSectorData(3, 31), near = World.getSectorData(1, 30), far = World.getSectorData(0, 29);
		press(Controls.Up);
		Object map = of("minimap");
		java.util.concurrent.Callable<Object> selected = () -> get(map, "selectedSector");
		// A second Left stays on near because far's beamer is off. Once far is enabled, Right goes
		// back to here and two Lefts reach far.
		press(Controls.Left);
		assertSame(near, on(selected));
		press(Controls.Left);
		assertSame(near, on(selected));
		run(() -> SaveManager.enableBeamer(far.beamerConsole.sid));
		press(Controls.Right);
		assertSame(here, on(selected));
		press(Controls.Left);
		assertSame(near, on(selected));
		press(Controls.Left);
		assertSame(far, on(selected));
		// Two Rights bring the selection back to the current sector.
		press(Controls.Right);
		press(Controls.Right);
		// Shoot on the sector you are in closes the map
		Object s = screen();
		press(Controls.Shoot);
		assertNull(of("minimap"));
		assertSame(s, screen());
	}

	@Test
	public void e_pauseMenuResumesOrSavesAndExits() throws Exception {
		press(Controls.Pause);
		assertNotNull(of("menu"));
		// Resume closes the menu and keeps the game screen.
		click(button(I18nManager.getMenu("resume")));
		assertNull(of("menu"));
		assertTrue(screen() instanceof IngameScreen);
		Hero hero = on(() -> (Hero)SL.get(EntityManager.class).get(0));
		// The test waits for the hero's body to sleep, so the position read before exiting is
		// settled.
		waitUntil(() -> !hero.getBody().isAwake());
		float x = on(() -> hero.getData().position.x), y = on(() -> hero.getData().position.y);
		press(Controls.Pause);
		click(button(I18nManager.getMenu("exitToMainMenu")));
		assertTrue(screen() instanceof MainmenuScreen);
		// only the exit saves the sector and place the hero beamed to
		SaveManager.Spawnpoint sp = on(() -> SaveManager.getSpawnpoint());
		// The spawn point is sector 3,31, where the hero beamed to, at the position read before
		// exiting.
		assertEquals(3, sp.sx);
		assertEquals(31, sp.sy);
		assertEquals(x, sp.x, 0.01f);
		assertEquals(y, sp.y, 0.01f);
	}

	@Test
	public void f_continueResumesAtTheSavedPlace() throws Exception {
		SaveManager.Spawnpoint sp = on(() -> SaveManager.getSpawnpoint());
		click(button(I18nManager.getMenu("startHeader")));
		// With a used slot, Start opens slot selection instead of loading the game.
		assertTrue(screen() instanceof SlotSelectScreen);
		// two of the four sectors visited, as the exit's save holds
		click(button(I18nManager.getMenu("continue") + " (50%)"));
		// Continue loads the saved sector and place. No script is running and no dialog is shown,
		// since the intro runs only once.
		IngameScreen s = waitFor(IngameScreen.class);
		assertSame(World.getSectorData(sp.sx, sp.sy), on(() -> get(s, "sd")));
		Hero hero = on(() -> (Hero)SL.get(EntityManager.class).get(0));
		assertEquals(sp.x, (float)on(() -> hero.getData().position.x), 0.01f);
		assertEquals(sp.y, (float)on(() -> hero.getData().position.y), 0.01f);
		assertFalse(on(() -> SL.get(ScriptManager.class).isRunning()));
		HUD hud = of("hud");
		assertFalse(on(() -> hud.isShowingDialog()));
	}
}
