/*
 * Keeps the callback instead of a point, so the centre follows whatever position the callback
 * reports.
 */
package utils;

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
}
