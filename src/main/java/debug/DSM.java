/*
 * Exposes debug switches as static getters that read JVM system properties anew on every call.
 */
package debug;

/**
 * Debug switches, read from system properties (e.g. -Ddsm.showFps=true). All are off by default.
 */
public class DSM {
	public static String forceLanguage() {
		// Null when the property is not set. The boolean getters are true only when their property
		// is set to true, ignoring case.
		return System.getProperty("dsm.language");
	}

	public static boolean forceMobileControls() {
		return Boolean.getBoolean("dsm.mobileControls");
	}

	public static boolean isFastForwardingAllowed() {
		return Boolean.getBoolean("dsm.fastForward");
	}

	public static boolean isShowFps() {
		return Boolean.getBoolean("dsm.showFps");
	}
}
