/*
 * Names a music piece for SoundManager.playMusic, with an optional forced restart.
 */
package music;

public class MusicChoice {
	public final String name;
	/**
	 * Restarts the music even when the same piece is already playing.
	 */
	public boolean forceMusic = false;

	public MusicChoice(String name) {
		this.name = name;
	}
}
