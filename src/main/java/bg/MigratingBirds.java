/*
 * Moves one bird sprite right at a fixed speed in metres and wraps it back to leftX once it passes
 * rightX. draw converts the position to world pixels and shifts x with the camera by the depth z.
 */
package bg;

import camera.Camera;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import utils.DrawUtils;
import utils.TextureLoader;

/**
 * A flock far in the background (position in metres) that flies right and starts again at leftX.
 */
public class MigratingBirds {

	/**
	 * Metres per second.
	 */
	private static final float SPEED = 2f;

	/**
	 * The caller's vector is kept as given and is changed in place by update.
	 */
	private final Vector2 position;
	private final float rightX, leftX;
	private final int z;
	private final TextureRegion bird;

	public MigratingBirds(Vector2 position, float rightX, float leftX, int z) {
		this.position = position;
		this.rightX = rightX;
		this.leftX = leftX;
		this.z = z;
		bird = TextureLoader.loadPacked("entities", "bird");
	}

	public void update(float dTime) {
		position.x += SPEED * dTime;
		if (position.x > rightX)
			position.x = leftX;
	}

	public void draw(SpriteBatch sb, Camera c) {
		float camX = c.getPosition().x;
		// Multiplying by 8 converts metres to world pixels. Adding camX - camX/z makes the flock
		// follow the camera by (1 - 1/z), so z = 1 gives no shift; for example, camX 80 and z 4
		// add 60. camX is a float, so camX / z is float division even though z is an int.
		DrawUtils.draw(sb, bird, position.x * 8f + camX - camX / z, position.y * 8f);
	}
}
