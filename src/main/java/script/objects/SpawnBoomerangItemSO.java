/*
 * Carries no data of its own; receivers identify it by class.
 */
package script.objects;

import script.ScriptObject;

public class SpawnBoomerangItemSO extends ScriptObject {
}
