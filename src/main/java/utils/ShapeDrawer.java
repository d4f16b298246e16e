/*
 * Creates one shared ShapeRenderer on first use; each call opens its own line batch, draws a
 * single shape and ends the batch.
 */
package utils;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Debug outlines in screen pixels.
 */
public class ShapeDrawer {
	private static ShapeRenderer sr;

	private static ShapeRenderer begin() {
		if (sr == null)
			sr = new ShapeRenderer();
		sr.begin(ShapeRenderer.ShapeType.Line);
		return sr;
	}

	public static void circle(float x, float y, float r) {
		begin().circle(x, y, r);
		sr.end();
	}

	public static void line(float x1, float y1, float x2, float y2) {
		begin().line(x1, y1, x2, y2);
		sr.end();
	}
}
