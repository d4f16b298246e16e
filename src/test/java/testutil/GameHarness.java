/*
 * Lets test threads drive the game. start builds the game with a keyboard that reads the held set,
 * runs it on a window thread and blocks until create has finished. After that, on queues work that
 * the render loop runs after each game frame. The helpers below all go through on, so they touch
 * the stage and the screen only on the render thread. press, click and key also wait a few frames,
 * so the game reacts before the test checks.
 */
package testutil;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import control.Control;
import control.IInput;
import control.IKeyboardInput;

import desktop.DesktopActionResolver;

import game.MyGame;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import utils.Screen;

/**
 * Runs the real game in an LWJGL3 window (under Xvfb) on its own thread. Tests hand work to the
 * render thread; the keyboard is the one thing replaced, by a set of held controls.
 */
public class GameHarness {
	/**
	 * Written by test threads and read on the render thread, so it is a concurrent set.
	 */
	public static final Set<IInput.Controls> held = ConcurrentHashMap.newKeySet();
	public static Resolver ar;
	public static MyGame game;
	public static Thread thread;
	/**
	 * Filled by on from any thread and drained only in render.
	 */
	private static final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	public static class Resolver extends DesktopActionResolver {
		/**
		 * Control is given a test of whether a control is in held, in place of the real keys.
		 */
		final Control keys = new Control(c -> held.contains(c));

		@Override
		public IKeyboardInput getKeyboardInput() {
			return keys;
		}

		@Override
		public void updateGame() {
			super.updateGame();
			keys.update();
		}
	}

	public static void start() throws Exception {
		// Points user.home at a new temporary folder before anything is built, because desktop
		// libGDX puts external files under the user's home.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		ar = new Resolver();
		game = new MyGame(ar);
		// Released in create, after game.create, so start returns only once the game exists; after
		// 60 seconds without it, start fails.
		final CountDownLatch ready = new CountDownLatch(1);
		thread = new Thread(() -> {
			Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
			cfg.setWindowedMode(1280, 720);
			cfg.disableAudio(true);
			new Lwjgl3Application(new ApplicationAdapter() {
				public void create() { game.create(); ready.countDown(); }
				public void resize(int w, int h) { game.resize(w, h); }
				public void render() {
					// The game frame runs first and the queued tasks after it, so each task sees
					// the state left by that frame.
					game.render();
					// only the tasks queued before this frame, so each waits for a frame of its own
					for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
				}
				public void dispose() { game.dispose(); }
			}, cfg);
		});
		thread.start();
		if (!ready.await(60, TimeUnit.SECONDS)) throw new IllegalStateException("no window");
	}

	/** Runs c on the render thread after the next frame. */
	public static <T> T on(Callable<T> c) throws Exception {
		// On the render thread itself c runs at once, because queuing it and then waiting would
		// block the thread that has to run it.
		if (Thread.currentThread() == thread) return c.call();
		FutureTask<T> f = new FutureTask<>(c);
		tasks.add(f);
		// Waits up to 60 seconds; a timeout, or an exception thrown by c, reaches the caller.
		return f.get(60, TimeUnit.SECONDS);
	}

	public static void run(Runnable r) throws Exception {
		on(() -> { r.run(); return null; });
	}

	public static void frames(int n) throws Exception {
		// Each empty task waits for a render of its own, so n calls wait at least n frames.
		for (int i = 0; i < n; i++) on(() -> null);
	}

	/** Holds a control for a few frames, then lets it go. */
	public static void press(IInput.Controls c) throws Exception {
		held.add(c);
		// The control is held for three frames so the game sees it down, then released for three
		// so it sees it go up before any next press.
		frames(3);
		held.remove(c);
		frames(3);
	}

	public static Screen screen() throws Exception {
		return on(() -> game.getScreen());
	}

	/** Frames until the screen is of the given type. */
	public static <T> T waitFor(Class<T> type) throws Exception {
		// Checks once per frame for up to 300 frames, then fails with the screen that was found.
		for (int i = 0; i < 300; i++) {
			Screen s = screen();
			if (type.isInstance(s)) return type.cast(s);
		}
		throw new AssertionError("no " + type.getSimpleName() + " but " + screen());
	}

	public static Stage stage() throws Exception {
		// The input processor must be a Stage, or the cast throws.
		return on(() -> (Stage)Gdx.input.getInputProcessor());
	}

	public static List<Actor> actors(Stage st) {
		List<Actor> out = new ArrayList<>();
		collect(st.getRoot(), out);
		return out;
	}

	private static void collect(Actor a, List<Actor> out) {
		out.add(a);
		// Depth first, each parent before its children, starting with the root itself.
		if (a instanceof Group) for (Actor c : ((Group)a).getChildren()) collect(c, out);
	}

	public static TextButton button(String text) throws Exception {
		// Compares the whole text exactly and skips buttons that are hidden themselves. It gives
		// null when no button matches.
		return on(() -> {
			for (Actor a : actors(stage()))
				if (a instanceof TextButton && ((TextButton)a).getText().toString().equals(text) && a.isVisible()) return (TextButton)a;
			return null;
		});
	}

	public static boolean hasLabel(String text) throws Exception {
		// Any label whose text contains the given text counts, whether visible or not.
		return on(() -> {
			for (Actor a : actors(stage()))
				if (a instanceof Label && ((Label)a).getText().toString().contains(text)) return true;
			return false;
		});
	}

	/** A mouse click in the middle of the actor, through the stage. */
	public static void click(Actor a) throws Exception {
		tap(a);
		frames(2);
	}

	/** The click alone, without waiting for the frames after it. */
	public static void tap(Actor a) throws Exception {
		run(() -> {
			Stage st = a.getStage();
			// The actor's centre in its own coordinates is turned into stage and then screen
			// coordinates, because the stage's input methods take screen coordinates.
			Vector2 p = st.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
			st.mouseMoved((int)p.x, (int)p.y);
			st.touchDown((int)p.x, (int)p.y, 0, 0);
			st.touchUp((int)p.x, (int)p.y, 0, 0);
		});
	}

	/** A key typed on the stage that has the input. */
	public static void key(int keycode) throws Exception {
		// The key goes straight to the current input processor; it does not pass through the held
		// set that Control reads.
		run(() -> { Gdx.input.getInputProcessor().keyDown(keycode); Gdx.input.getInputProcessor().keyUp(keycode); });
		frames(2);
	}
}
