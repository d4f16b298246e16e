/*
 * Draws the patch at w/scale by h/scale and scales it up about the origin, so the borders grow by
 * scale while the total size stays w by h.
 */
package utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A nine-patch whose borders grow by a whole-number pixel scale.
 */
public class ScaledNinePatch {
	private final NinePatch patch;
	private int scale = 1;

	public ScaledNinePatch(TextureRegion r, int left, int right, int top, int bottom) {
		patch = new NinePatch(r, left, right, top, bottom);
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public int getScale() {
		return scale;
	}

	public void draw(Batch sb, float x, float y, float w, float h) {
		// Example: scale 2 and w 100 draw the patch 50 wide, then double it back to 100.
		patch.draw(sb, x, y, 0, 0, w / scale, h / scale, scale, scale, 0);
	}
}
