package entities;

import com.badlogic.gdx.math.Vector2;

/**
 * An entity that speech bubbles can point at.
 */
public interface ISpeaker {
	// Metres.
	Vector2 getSpeakerPosition();
}
