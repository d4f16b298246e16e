/*
 * Draws a speech or thought bubble with an image inside. It reads the speaker's position on every
 * draw, so it follows a moving speaker. ttl has package access so HUD can count it down.
 */
package hud;

import camera.Camera;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import entities.ISpeaker;

import script.objects.SpeechBubbleSO;

import utils.DrawUtils;
import utils.TextureLoader;

/**
 * A bubble with an image in it, 2 m above the speaker. HUD counts ttl down and drops it at 0.
 */
public class SpeechBubble {

	float ttl;
	private final ISpeaker speaker;
	private final TextureRegion bubble;
	private final TextureRegion image;

	public SpeechBubble(String image, ISpeaker s, float ttl, SpeechBubbleSO.Type type) {
		this.speaker = s;
		this.ttl = ttl;
		// Think picks the thought bubble; any other type, null included, picks the speech bubble.
		this.bubble = TextureLoader.loadPacked("entities", type == SpeechBubbleSO.Type.Think ? "thoughtBubble" : "speechBubble");
		this.image = TextureLoader.loadPacked("entities", image);
	}

	public void draw(SpriteBatch sb, Camera c) {
		final Vector2 p = speaker.getSpeakerPosition();
		// metres to world pixels
		final float x = p.x * 8f;
		// The speaker's position plus 2 m in y, in world pixels. For example, p.y 3 gives 40.
		final float y = (p.y + 2f) * 8f;
		// The bubble is drawn first and the image on top of it at the same point.
		DrawUtils.draw(sb, bubble, x, y, 0f);
		DrawUtils.draw(sb, image, x, y, 0f);
	}
}
