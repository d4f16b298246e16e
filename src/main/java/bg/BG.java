/*
 * Declares what a map background must do each frame: update advances it with the frame time,
 * camera and map, and draw renders it into a sprite batch.
 */
package bg;

import camera.Camera;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import map.Map;

/**
 * A map's background. Maps name the subclass in XML (class="bg.BGGreen").
 */
public abstract class BG {

	public abstract void update(float dTime, Camera c, Map map);

	public abstract void draw(SpriteBatch sb, Camera c, Map map);
}
