/*
 * Keeps all audio state static. setup() stores the action resolver whose settings gate playback;
 * sounds are loaded once per name and cached; one looping music piece plays at a time. The name of
 * the wanted piece is kept even while music is off, so updateSettings() can start it once music is
 * switched on.
 */
package music;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Map;

import utils.IActionResolver;

/**
 * Plays sounds and music as far as the settings allow.
 */
public class SoundManager {
	private static IActionResolver ar;
	private static final Map<String, Sound> sounds = new HashMap<String, Sound>();
	private static Music music;
	private static String musicName;

	public static void setup(IActionResolver actionResolver) {
		ar = actionResolver;
	}

	public static void playOmnipresentSound(String name, float volume) {
		// Without setup(), the settings are not consulted and the sound plays.
		if (ar != null && !ar.getSettings().isSoundOn())
			return;
		Sound s = sounds.get(name);
		if (s == null) {
			s = Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".wav"));
			sounds.put(name, s);
		}
		s.play(volume);
	}

	/**
	 * null stops the music. The same piece keeps playing unless forceMusic asks for a restart.
	 */
	public static void playMusic(MusicChoice mc) {
		// Returns early only when the same piece is already playing, so a stopped or never-started
		// piece is loaded again.
		if (mc != null && mc.name.equals(musicName) && !mc.forceMusic && music != null && music.isPlaying())
			return;
		stopMusic();
		// Remembered even when music is off.
		musicName = mc == null ? null : mc.name;
		if (musicName != null && (ar == null || ar.getSettings().isMusicOn())) {
			music = Gdx.audio.newMusic(Gdx.files.internal("music/" + musicName + ".wav"));
			music.setLooping(true);
			music.play();
		}
	}

	/**
	 * Follows a changed music setting at once.
	 */
	public static void updateSettings() {
		if (!ar.getSettings().isMusicOn())
			stopMusic();
		// Replaying the remembered piece starts it if music was switched on; when music is off,
		// playMusic only stops and remembers it.
		if (musicName != null)
			playMusic(new MusicChoice(musicName));
	}

	private static void stopMusic() {
		if (music != null) {
			music.stop();
			music.dispose();
			music = null;
		}
	}
}
