/*
 * Music and sound switches, each queried and set independently.
 */
package settings;

public interface ISettings {
	boolean isMusicOn();
	boolean isSoundOn();
	void setMusicOn(boolean on);
	void setSoundOn(boolean on);
}
