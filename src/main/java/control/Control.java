/*
 * Turns a Poller's raw up or down answers into a pressed flag and a released flag for each
 * control, stored in arrays indexed by the enum ordinal. update must run once per frame before any
 * queries, because it compares each new sample with the previous one to find the frame where a
 * control went up.
 */
package control;

/**
 * Polls a device once per frame. A control counts as released in the frame after it went up,
 * until the next update or resetRelease.
 */
public class Control implements IKeyboardInput, IGamepadInput {

	public interface Poller {
		boolean isDown(IInput.Controls c);
	}

	private final Poller poller;
	/**
	 * One slot per control, so every ordinal has an index in both arrays.
	 */
	private final int n = IInput.Controls.values().length;
	private final boolean[] pressed = new boolean[n];
	private final boolean[] released = new boolean[n];

	public Control(Poller poller) {
		this.poller = poller;
	}

	public void update() {
		for (IInput.Controls c : IInput.Controls.values()) {
			final int i = c.ordinal();
			final boolean down = poller.isDown(c);
			// Reads the old pressed value before the next line overwrites it. A control that was
			// down last frame and is up now is released for this frame only; resetRelease can
			// clear it earlier.
			released[i] = pressed[i] && !down;
			pressed[i] = down;
		}
	}

	@Override
	public boolean isPressed(IInput.Controls c) {
		return pressed[c.ordinal()];
	}

	@Override
	public boolean isReleased(IInput.Controls c) {
		return released[c.ordinal()];
	}

	@Override
	public void resetRelease(IInput.Controls c) {
		released[c.ordinal()] = false;
	}
}
