/*
 * Runs queued scripts one at a time. update starts the next queued name, then hands the current
 * script's objects in order to every IScriptable and stops as soon as a returned hook cannot
 * continue, resuming there on a later call. Met conditionals queue their script ahead of earlier
 * run() requests, and achievement objects also reach the action resolver. When a script's objects
 * run out, finish marks once-only scripts and saves if requested before the next script starts.
 */
package script;

import debug.DSM;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import persistence.player.SaveManager;

import script.objects.AchievementSO;
import script.objects.ConditionalSO;

import utils.IActionResolver;

/**
 * Runs one script at a time, object by object. Each object goes to every IScriptable; the
 * returned hooks hold the script until they can continue.
 */
public class ScriptManager {

	public interface IPauseScriptHook {
		boolean canContinue();
	}

	private final IActionResolver ar;
	private final ScriptRepository repo;
	private final List<IScriptable> scriptables = new ArrayList<>();
	/**
	 * Holds names; each is looked up in the repository again when it starts.
	 */
	private final LinkedList<String> queue = new LinkedList<>();
	private final List<IPauseScriptHook> hooks = new ArrayList<>();

	private Script current = null;
	private String currentName;
	private int index;
	private boolean fastForward;
	/**
	 * Where the next conditional script goes in the queue, so the scripts started by the current
	 * one keep their order and run before the ones queued by run().
	 */
	private int conditionalInsert;

	public ScriptManager(IActionResolver ar, ScriptRepository repo) {
		this.ar = ar;
		this.repo = repo;
		repo.setup();
	}

	public void addScriptable(IScriptable s) {
		scriptables.add(s);
	}

	/**
	 * Queues the script; it starts after the running one. False if unknown or already run once.
	 */
	public boolean run(String name) {
		if (!canRun(name))
			return false;
		queue.add(name);
		return true;
	}

	private boolean canRun(String name) {
		Script s = repo.get(name);
		if (s == null)
			return false;
		return !(Boolean.TRUE.equals(s.onlyOnce) && SaveManager.hasRunScript(name));
	}

	public boolean isRunning() {
		return current != null || !queue.isEmpty();
	}

	public void update(float dTime) {
		// Loops so one call can run many objects and several scripts, returning only when a hook
		// blocks or nothing is left.
		while (true) {
			if (current == null) {
				if (queue.isEmpty())
					return;
				start(queue.removeFirst());
			}

			// wait for the hooks of the last object
			if (fastForward) {
				// Pending hooks are dropped on every pass, so a fast-forwarded script runs to its
				// end within one call.
				hooks.clear();
			} else {
				for (Iterator<IPauseScriptHook> it = hooks.iterator(); it.hasNext();)
					if (it.next().canContinue())
						it.remove();
				if (!hooks.isEmpty())
					return;
			}

			if (index >= current.list.size()) {
				finish();
				continue;
			}
			execute(current.list.get(index++));
		}
	}

	private void start(String name) {
		current = repo.get(name);
		currentName = name;
		index = 0;
		conditionalInsert = 0;
		fastForward = Boolean.TRUE.equals(current.FFAllowed) && DSM.isFastForwardingAllowed();
	}

	private void execute(ScriptObject so) {
		if (so instanceof ConditionalSO) {
			ConditionalSO cso = (ConditionalSO) so;
			// The condition is evaluated when this object is reached, so a question must already
			// be answered by then.
			if (cso.condition != null && cso.condition.isMet() && canRun(cso.script))
				queue.add(conditionalInsert++, cso.script);
		} else if (so instanceof AchievementSO) {
			ar.addAchievement(((AchievementSO) so).name);
		}

		for (IScriptable s : scriptables) {
			IPauseScriptHook h = s.actOn(so);
			if (h != null)
				hooks.add(h);
		}
	}

	private void finish() {
		if (Boolean.TRUE.equals(current.onlyOnce))
			SaveManager.markScriptRun(currentName);
		if (Boolean.TRUE.equals(current.saveAtEnd))
			SaveManager.save();
		current = null;
		currentName = null;
	}
}
