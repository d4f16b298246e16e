/*
 * The gamepad side of the per-control query contract: pressed, released, and clearing a release.
 */
package control;

public interface IGamepadInput {
	boolean isPressed(IInput.Controls c);
	boolean isReleased(IInput.Controls c);
	void resetRelease(IInput.Controls c);
}
