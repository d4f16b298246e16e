package script;

/**
 * One step of a script. Subclasses carry the attributes of their XML element.
 */
public class ScriptObject {
}
