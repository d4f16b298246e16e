/*
 * Tests StateMachine and Timer, which need no libGDX app. Each test builds a machine with a plain
 * state a and a timed state t that moves on to a after one second and counts how often it is
 * entered.
 */
package utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class StateMachineTest {

	/**
	 * JUnit builds a new instance for each test, so the count starts at 0 in each one.
	 */
	private int entered = 0;

	private StateMachine machine() {
		StateMachine sm = new StateMachine();
		sm.addState("a", new StateMachine.BaseState());
		sm.addState("t", new StateMachine.TimedState(1f, "a") {
			@Override
			public void onEnter(Object payload) {
				super.onEnter(payload);
				entered++;
			}
		});
		return sm;
	}

	@Test
	public void timedStateSwitchesAfterItsTime() {
		StateMachine sm = machine();
		sm.setState("t");
		sm.update(0.5f);
		assertTrue(sm.isActive("t"));
		assertEquals(0.5f, sm.percentageFinished(), 1e-4);
		assertEquals(0.5f, sm.getTimeLeft(), 1e-4);
		// 0.5 plus 0.6 passes the one second, so t hands over to a, and the running time starts
		// again at 0 in a.
		sm.update(0.6f);
		assertTrue(sm.isActive("a"));
		assertEquals(0f, sm.getTimeRunning(), 0);
	}

	@Test
	public void settingTheActiveStateAgainIsIgnoredUnlessForced() {
		StateMachine sm = machine();
		sm.setState("t");
		sm.update(0.5f);
		sm.setState("t");
		assertEquals(1, entered);
		// The repeated setState neither entered t again nor restarted its time.
		assertEquals(0.5f, sm.getTimeLeft(), 1e-4);
		sm.setState("t", true);
		assertEquals(2, entered);
		// Forcing the change enters t again and gives it its full second back.
		assertEquals(1f, sm.getTimeLeft(), 1e-4);
	}

	@Test
	public void isActiveWithSeveralNames() {
		StateMachine sm = machine();
		assertFalse(sm.isActive("a"));
		sm.setState("a");
		assertTrue(sm.isActive("t", "a"));
		assertTrue(sm.isActive("a", "t"));
		// With no names given, no state matches.
		assertFalse(sm.isActive());
	}

	@Test
	public void timerCatchesUpWhenItsDelegateResets() {
		int[] fired = {0};
		// The delegate resets the timer each time while fired is under 5, so one update of 0.035
		// fires once for each whole 0.01 in it: three times.
		Timer t = new Timer(0.01f, timer -> { if (++fired[0] < 5) timer.reset(); }, true);
		t.update(0.035f);
		assertEquals(3, fired[0]);
		// Made without the third argument; with the reset inside the delegate, the timer is still
		// not finished after one update.
		Timer once = new Timer(0.01f, timer -> { fired[0] = 100; timer.reset(); });
		once.update(0.035f);
		assertFalse(once.isFinished());
	}
}
