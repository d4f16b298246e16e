/*
 * Wraps a libGDX OrthographicCamera whose viewport is the screen size divided by a whole-number
 * zoom. It also keeps its own position, which callers move and then push into the
 * OrthographicCamera with update. resize recomputes the zoom and the viewport and stores the
 * screen size. The screen-to-world helpers use that stored size and zoom, so they are right only
 * after resize has run for the current window.
 */
package camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

/**
 * The game's view in world pixels (8 per metre). zoomfactor is screen pixels per world pixel,
 * taken from the screen height: 720 px gives 4.
 */
public class Camera {
	private final OrthographicCamera cam = new OrthographicCamera();
	private final Vector2 position = new Vector2();
	private float zoomfactor, baseZoomfactor;
	private int width, height;

	public Camera() {
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public void resize(int w, int h) {
		width = w;
		height = h;
		// Rounds h/180 so the view is about 180 world pixels tall. For example, h 1080 gives 6,
		// while h 50 rounds to 0 and the floor of 1 applies.
		baseZoomfactor = Math.max(1, Math.round(h / 180f));
		zoomfactor = baseZoomfactor;
		// zoomfactor is reset to the base on every resize, so any other zoom is lost here.
		cam.setToOrtho(false, w / zoomfactor, h / zoomfactor);
		// Pushes the current position into the new viewport, so the combined matrix is valid right
		// away.
		update();
	}

	public float getZoomfactor() {
		return zoomfactor;
	}

	public float getBaseZoomfactor() {
		return baseZoomfactor;
	}

	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(float x, float y) {
		position.set(x, y);
	}

	/**
	 * Eases toward the target, covering a fifth of the way in 1/25 s.
	 */
	public void moveTowards(float x, float y, float dTime) {
		// Only position changes here; update must run before getCombined reflects the move.
		// Clamping f to 1 means a long frame lands on the target instead of overshooting: dTime
		// 0.3 gives 1.5, which is clamped to 1.
		final float f = Math.min(1, 5 * dTime);
		position.add((x - position.x) * f, (y - position.y) * f);
	}

	public void update() {
		cam.position.set(position.x, position.y, 0);
		cam.update();
	}

	public Matrix4 getCombined() {
		return cam.combined;
	}

	/**
	 * The world point, in metres, under a screen point measured from the top left corner.
	 */
	public float getScreenLocationInWorldCoordsX(float screenX) {
		// Example: width 1280, zoom 4, position.x 400 and screenX 640 give (400 - 160 + 160) / 8 =
		// 50 m, the world point under the screen centre.
		return (position.x - width / 2f / zoomfactor + screenX / zoomfactor) / 8f;
	}

	public float getScreenLocationInWorldCoordsY(float screenY) {
		// Screen y grows downward and world y grows upward, so screenY is subtracted, starting
		// from the top edge.
		return (position.y + height / 2f / zoomfactor - screenY / zoomfactor) / 8f;
	}
}
