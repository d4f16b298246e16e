/*
 * Finite state machine that maps names to State objects and tracks one active state and how long
 * it has run. Callers register states, then setState picks one and calls the old state's onLeave
 * and the new one's onEnter. Each update lets the active state return a name to switch to, or null
 * to stay put.
 */
package utils;

import java.util.HashMap;
import java.util.Map;

public class StateMachine {
	
	private final Map<String, State> map = new HashMap<String, State>();
	private Pair<String, State> active = null;
	/**
	 * A single reused pair, so active always points to this same object after the first switch.
	 */
	private final Pair<String, State> tmpActive = new Pair<String, State>();
	private float timeRunning = 0;

	public void addState(final String name, final State s, final boolean activate) {
		addState(name, s);
		if (activate) {
			setState(name);
		}
	}
	
	public void addState(final String name, final State s) {
		map.put(name, s);
	}

	public float percentageFinished() {
		return active == null || active.second == null ? 0 : active.second.percentageFinished();
	}
	
	public void update(float dTime) {
		if (active != null) {
			// A non-null name switches states: the old state's onLeave runs, then the new state's
			// onEnter with a null payload, and the run time restarts at 0.
			final String n = active.second.update(dTime);
			timeRunning += dTime;
			if (n != null) {
				// switch!
				final State ns = map.get(n);
				// Only checked when assertions are enabled; otherwise an unknown name throws
				// NullPointerException on the onEnter call.
				assert(ns != null);
				active.second.onLeave();
				ns.onEnter(null);
				active = tmpActive;
				active.first = n;
				active.second = ns;
				timeRunning = 0;
			}
		}
	}
	
	public void setState(final String s, final boolean forceRestart, final Object payload) {
		final State n = map.get(s);
		assert(n != null);
		// Re-selecting the active state without forceRestart does nothing, and its payload is
		// dropped.
		if (active == null || forceRestart || active.second != n) {
			if (active != null) {
				active.second.onLeave();
			}
			if (forceRestart) {
				// reset runs before onEnter so the state starts fresh.
				n.reset();
			}
			n.onEnter(payload);
			active = tmpActive;
			active.first = s;
			active.second = n;
			timeRunning = 0;
		}
	}
	
	public float getTimeRunning() {
		return timeRunning;
	}
	
	public void setState(final String s, final Object payload) {
		setState(s, false, payload);
	}

	public void setState(final String s, final boolean forceRestart) {
		setState(s, forceRestart, null);
	}
	
	public void setState(final String s) {
		setState(s, false);
	}

	/**
	 * True if any name is active; an empty list gives false, and once a match is found the result
	 * stays true.
	 */
	public boolean isActive(final String... names) {
		boolean is = false;
		for (final String name : names) {
			if (is || isActive(name)) {
				is = true;
			} else {
				is = false;
			}
		}
		return is;
	}
	
	public boolean isActive(final String string) {
		return active != null && active.first.equals(string);
	}

	public float getTimeLeft() {
		return active == null || active.second == null ? 0 : active.second.getTimeLeft();
	}

	public static abstract class State {
		/**
		 * A private constructor lets only classes nested here extend State directly; other code
		 * extends BaseState or TimedState.
		 */
		private State() {}
		public String update(float dTime) { return null; }
		public void onLeave() {}
		public void onEnter(Object payload) {}
		protected float percentageFinished() { return 0; }
		protected float getTimeLeft() { return 0; }
		protected void reset() {}
	}
	
	public static class BaseState extends State {
		 
	}

	public static class TimedState extends State {

		private final Timer t;
		private final String next;
		
		/**
		 * After ttl time units it asks to switch to next.
		 */
		public TimedState(final float ttl, final String next) {
			assert(ttl >= 0);
			this.t = new Timer(ttl);
			this.next = next;
		}
		
		@Override
		public void onEnter(final Object payload) {
			t.reset();
		}

		@Override
		protected float percentageFinished() {
			return t.percentageFinished();
		}
		
		/**
		 * Final, so subclasses add per-frame logic through onUpdate. When the timer expires it
		 * returns next without calling onUpdate. If onUpdate asks for a switch, the timer is reset
		 * so a later re-entry starts from zero.
		 */
		@Override
		public final String update(final float dTime) {
			String un;
			t.update(dTime);
			if (t.isFinished()) {
				t.reset();
				un = next;
			} else {
				un = onUpdate(dTime);
				if (un != null) { // if onUpdate says switch
					t.reset();
				} else { // if onUpdate says everything is ok
					un = null;
				}
			}
			
			return un;
		}
		
		public String onUpdate(final float dTime) {
			return null;
		}
		
		@Override
		protected void reset() {
			t.reset();
		}

		@Override
		protected float getTimeLeft() {
			return t.time;
		}

	}
	
}
