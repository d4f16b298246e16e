/*
 * Count-down timer: update subtracts each step and fires the delegate when time reaches zero, then
 * stays finished until reset.
 */
package utils;

/**
 * Counts time down from ttl and fires its delegate once when it runs out.
 */
public class Timer {

	public interface Delegate {
		void fire(Timer timer);
	}

	private final float ttl;
	float time;
	private final Delegate delegate;
	/**
	 * With catchUp, a delegate that resets the timer gets the rest of the step as well, so one
	 * long update can fire it several times.
	 */
	private final boolean catchUp;

	public Timer(float ttl) {
		this(ttl, null, false);
	}

	public Timer(float ttl, Delegate delegate) {
		this(ttl, delegate, false);
	}

	public Timer(float ttl, Delegate delegate, boolean catchUp) {
		this.ttl = ttl;
		this.time = ttl;
		this.delegate = delegate;
		this.catchUp = catchUp;
	}

	public void update(float dTime) {
		if (isFinished())
			return;
		time -= dTime;
		while (time <= 0) {
			final float over = -time;
			time = 0;
			if (delegate != null)
				delegate.fire(this);
			if (!catchUp || time <= 0)
				break;
			// Example: ttl 1 with a reset on each fire and a 2.5 step: time is -1.5 and fires,
			// then 1 - 1.5 = -0.5 fires again, and 0.5 remains.
			time -= over;
		}
	}

	public void reset() {
		time = ttl;
	}

	public boolean isFinished() {
		return time <= 0;
	}

	public float percentageFinished() {
		// A ttl of zero or less counts as done, which also avoids dividing by zero.
		return ttl <= 0 ? 1 : 1 - time / ttl;
	}
}
