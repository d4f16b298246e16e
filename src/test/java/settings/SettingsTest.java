/*
 * Checks that the desktop settings fall back to music and sound on when the settings file is
 * missing or is not XML. Each test first deletes that file under the resolver's external prefix,
 * so no test sees another's file.
 */
package settings;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;

import desktop.DesktopActionResolver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import testutil.Headless;

public class SettingsTest {

	@BeforeClass
	public static void setup() throws Exception {
		Headless.start();
	}

	@Before
	public void clean() {
		Gdx.files.external(new DesktopActionResolver().getExternalPrefix() + "settings").delete();
	}

	@Test
	public void defaultsWhenTheFileIsAbsent() {
		ISettings s = new DesktopActionResolver().getSettings();
		assertTrue(s.isMusicOn());
		assertTrue(s.isSoundOn());
	}

	@Test
	public void defaultsWhenTheFileIsUnreadable() {
		DesktopActionResolver ar = new DesktopActionResolver();
		// Malformed content must not throw; the defaults come back instead.
		Gdx.files.external(ar.getExternalPrefix() + "settings").writeString("<not xml", false);
		assertTrue(ar.getSettings().isMusicOn());
	}
}
