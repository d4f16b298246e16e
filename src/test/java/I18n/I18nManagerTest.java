/*
 * Checks how I18nManager chooses its language: the JVM default locale when it is supported,
 * English otherwise, and the dsm.language system property above both. It also checks the marker
 * returned for missing keys. Each case sets the default locale, runs setup with a desktop action
 * resolver and reads back the chosen language.
 */
package I18n;

import static org.junit.Assert.*;

import desktop.DesktopActionResolver;

import java.util.Locale;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import testutil.Headless;

public class I18nManagerTest {

	@BeforeClass
	public static void setup() throws Exception {
		Headless.start();
	}

	@After
	public void reset() {
		// Clears the manager state and the forced-language property, so no test sees another
		// test's setup.
		I18nManager.clear();
		System.clearProperty("dsm.language");
	}

	private static String startIn(Locale l) {
		Locale.setDefault(l);
		I18nManager.setup(new DesktopActionResolver());
		return I18nManager.getLanguage();
	}

	@Test
	public void followsTheJvmLanguage() {
		assertEquals("de", startIn(Locale.GERMANY));
		assertEquals("Optionen", I18nManager.getMenu("optionsHeader"));
		I18nManager.clear();
		assertEquals("es", startIn(new Locale("es")));
		I18nManager.clear();
		assertEquals("fr", startIn(Locale.FRANCE));
	}

	@Test
	public void unsupportedLanguageFallsBackToEnglish() {
		assertEquals("en", startIn(Locale.JAPAN));
		assertEquals("Options", I18nManager.getMenu("optionsHeader"));
		assertEquals("Yes", I18nManager.getDialog("yes"));
	}

	@Test
	public void forcedLanguageWins() {
		// Set before setup, so it overrides the German default locale.
		System.setProperty("dsm.language", "fr");
		assertEquals("fr", startIn(Locale.GERMANY));
	}

	@Test
	public void missingKeyIsMarked() {
		startIn(Locale.ENGLISH);
		assertEquals("[REPLACE]noSuchKey", I18nManager.getMenu("noSuchKey"));
		assertEquals("[REPLACE]noSuchDialog", I18nManager.getDialog("noSuchDialog"));
	}
}
