/*
 * Holds the music and sound switches as the root element of the settings XML. The getters and
 * setters serve ISettings.
 */
package desktop;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import settings.ISettings;

@Root(name = "settings")
public class DesktopSettings implements ISettings {
	@Element
	private boolean musicOn;
	@Element
	private boolean soundOn;

	/**
	 * Used by Simple XML to create the object before it fills the annotated fields.
	 */
	public DesktopSettings() {}

	public DesktopSettings(boolean musicOn, boolean soundOn) {
		this.musicOn = musicOn;
		this.soundOn = soundOn;
	}

	@Override
	public boolean isMusicOn() { return musicOn; }
	@Override
	public boolean isSoundOn() { return soundOn; }
	@Override
	public void setMusicOn(boolean on) { musicOn = on; }
	@Override
	public void setSoundOn(boolean on) { soundOn = on; }
}
