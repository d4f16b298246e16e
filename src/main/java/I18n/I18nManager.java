package I18n;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import debug.DSM;

import java.util.Locale;
import java.util.MissingResourceException;

import utils.IActionResolver;

/**
 * With this one can access internationalized strings.
 * Works like I18NBundle but is easier to use. ;)
 *
 * @see I18NBundle
 */

public class I18nManager {
  private static I18NBundle menusBundle;
  private static I18NBundle dialogsBundle;

  private static boolean isSetup = false;
  private static String language = "en";

  /**
   * Loads the languagebundles. The language is asked from the running
   * platform and falls back to English if it is not supported.
   *
   * @param actionResolver
   *          the actionresolver of the platform
   */
  public static void setup(IActionResolver actionResolver) {
    // Runs only once until clear(); later calls keep the language and bundles of the first run.
    if (!isSetup) {
      // Reset first so that an exception from getLanguage() leaves English in place.
      language = "en";
      try {
        language = actionResolver.getLanguage();
        if (!("de".equals(language) || "es".equals(language) || "fr"
          .equals(language)))
          language = "en";
      } catch (Exception e) {
        // Do nothing
      }
      // A forced language overrides the platform choice and skips the supported-language check.
      if (DSM.forceLanguage() != null) {
        language = DSM.forceLanguage();
      }
      Locale locale = new Locale(language);
      menusBundle = I18NBundle.createBundle(Gdx.files.internal("I18n/menus"),
        locale);
      dialogsBundle = I18NBundle.createBundle(
        Gdx.files.internal("I18n/dialogs"), locale);
      isSetup = true;
    }
  }

  /**
   *
   * @param menuString
   *          the menu string
   * @return the correct translation of the menu string
   */
  public static String getMenu(String menuString) {
    // Callers must run setup() first; the assert only fires when assertions are enabled.
    assert (isSetup);
    String s;
    try {
      s = menusBundle.get(menuString);
    } catch (MissingResourceException exception) {
      exception.printStackTrace();
      // A missing key yields a marked placeholder instead of failing; key "x" gives "[REPLACE]x".
      s = "[REPLACE]" + menuString;
    }
    return s;
  }

  /**
   *
   * @param dialogString
   *          the dialog string
   * @return the correct translation of the dialog string
   */
  public static String getDialog(String dialogString) {
    assert (isSetup);
    String s;
    try {
      s = dialogsBundle.get(dialogString);
    } catch (MissingResourceException exception) {
      exception.printStackTrace();
      s = "[REPLACE]" + dialogString;
    }
    return s;
  }

  /**
   *
   * @return the used overall language
   */
  public static String getLanguage() {
    return language;
  }

  /**
   * Set isSetup back to false.
   */
  public static void clear() {
    // Only the flag is reset; the next setup() reloads the language and both bundles.
    isSetup = false;
  }

}
