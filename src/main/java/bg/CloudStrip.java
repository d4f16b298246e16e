/*
 * Draws a row of one cloud texture that repeats across the screen, drifts right over time and
 * shifts with the camera by parallax. update advances an offset that wraps at one step, where a
 * step is the cloud width plus an equal gap. draw then places clouds from just left of the visible
 * area up to its right edge, using that offset and the camera position. CloudStripData supplies
 * the height, the speed and the depth, and is read from XML attributes.
 */
package bg;

import camera.Camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.simpleframework.xml.Attribute;

import utils.DrawUtils;
import utils.TextureLoader;

/**
 * A row of clouds drifting right, repeated across the screen. Like the hills, it scrolls by 1/z
 * of the camera movement.
 */
public class CloudStrip {

	public static class CloudStripData {
		@Attribute
		public final float y;
		@Attribute
		public final float speed;
		@Attribute
		public final float z;

		/**
		 * y in world pixels (at camera 0), speed in pixels per second, z the parallax depth (>= 1).
		 */
		public CloudStripData(@Attribute(name = "y") float y, @Attribute(name = "speed") float speed, @Attribute(name = "z") float z) {
			this.y = y;
			this.speed = speed;
			this.z = z;
		}
	}

	private final CloudStripData d;
	private final TextureRegion cloud;
	private float offset = 0;

	public CloudStrip(CloudStripData d) {
		this.d = d;
		cloud = TextureLoader.loadPacked("entities", "cloud");
	}

	public void update(float dTime, Camera c) {
		// One cloud plus an equal gap per step; wrapping keeps the offset small.
		offset = (offset + d.speed * dTime) % getStep();
	}

	public void draw(SpriteBatch sb, Camera c) {
		float step = getStep();
		float camX = c.getPosition().x, camY = c.getPosition().y;
		// The camera centre minus half the screen width, converted from screen pixels to world
		// pixels by dividing by the zoom factor.
		float left = camX - Gdx.graphics.getWidth() / 2f / c.getZoomfactor();
		float right = left + Gdx.graphics.getWidth() / c.getZoomfactor();
		// At z = 1 the origin stays at the world offset, and at larger z it follows the camera by
		// (1 - 1/z). For example, camX 100 and z 4 give an origin of 75 plus the offset.
		float originX = camX - camX / d.z + offset;
		float y = camY - camY / d.z + d.y;
		// First cloud at or left of the screen's left edge.
		float x = originX + (float) Math.floor((left - cloud.getRegionWidth() - originX) / step) * step;
		for (; x < right; x += step)
			DrawUtils.draw(sb, cloud, x, y);
	}

	private float getStep() {
		// The floor of 1 keeps the step positive, so the remainder in update and the division in
		// draw never divide by zero for a region of zero width.
		return Math.max(1, cloud.getRegionWidth() * 2);
	}
}
