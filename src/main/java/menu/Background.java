/*
 * Drives the menus' moving backdrop. Screens set a camera target in metres; update() eases the
 * camera towards it in world pixels and advances the map's BG; draw() renders that BG under this
 * camera.
 */
package menu;

import bg.BG;

import camera.Camera;

import com.badlogic.gdx.math.Vector2;

import map.Map;

import utils.MySpriteBatch;

/**
 * The menus' backdrop: the BG of a small map seen through a camera that eases towards a target.
 */
public class Background {
	/**
	 * The starting target in metres, which is (160, 200) in world pixels.
	 */
	private static final float START_X = 20, START_Y = 25;
	private final Map map;
	private final BG bg;
	private final Camera camera = new Camera();
	// world pixels
	private final Vector2 target = new Vector2();

	public Background() {
		map = Map.load("menu.xml");
		bg = map.getBG();
		resetCameraPosition();
		// Jumps straight to the start so the first frame does not ease in.
		camera.setPosition(target.x, target.y);
		camera.update();
	}

	/**
	 * In metres.
	 */
	public void setCameraPosition(float x, float y) {
		target.set(x * 8, y * 8);
	}

	public void resetCameraPosition() {
		setCameraPosition(START_X, START_Y);
	}

	public void update(float dTime) {
		camera.moveTowards(target.x, target.y, dTime);
		camera.update();
		bg.update(dTime, camera, map);
	}

	/**
	 * Expects a begun batch.
	 */
	public void draw(MySpriteBatch sb) {
		// Overwrites the batch's projection, so the caller must set its own afterwards.
		sb.setProjectionMatrix(camera.getCombined());
		bg.draw(sb, camera, map);
	}

	public void resize(int width, int height) {
		camera.resize(width, height);
		camera.update();
	}
}
