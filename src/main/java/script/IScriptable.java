package script;

/**
 * Receives every script object the ScriptManager runs.
 */
public interface IScriptable {
	/**
	 * Returns a hook that holds the script until it can continue, or null to go on at once.
	 */
	ScriptManager.IPauseScriptHook actOn(ScriptObject so);
}
