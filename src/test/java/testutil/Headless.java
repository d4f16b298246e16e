/*
 * Starts a windowless app at most once per JVM: when Gdx.app is already set, later calls do
 * nothing, so all the test classes share the first app and its temporary home.
 */
package testutil;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import java.nio.file.Files;

/**
 * A libGDX application without a window, for tests that need files but no GL. The user's home is
 * a fresh temporary folder.
 */
public class Headless {
	public static void start() throws Exception {
		if (Gdx.app == null) {
			System.setProperty("user.home", Files.createTempDirectory("home").toString());
			new HeadlessApplication(new ApplicationAdapter() {});
		}
	}
}
