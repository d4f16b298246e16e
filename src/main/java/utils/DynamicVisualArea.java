package utils;

import com.badlogic.gdx.math.Rectangle;

/**
 * A w by h area in metres centred on a moving position.
 */
public class DynamicVisualArea {

	public interface IPositionCallback {
		float getX();
		float getY();
	}

	private final IPositionCallback cb;
	private final float w, h;

	public DynamicVisualArea(IPositionCallback cb, float w, float h) {
		this.cb = cb;
		this.w = w;
		this.h = h;
	}

	public boolean overlaps(Rectangle r) {
		return r.overlaps(new Rectangle(cb.getX() - w / 2, cb.getY() - h / 2, w, h));
	}
}
