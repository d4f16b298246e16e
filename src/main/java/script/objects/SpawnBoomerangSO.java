/*
 * Script step with no fields; only its class distinguishes it.
 */
package script.objects;

import script.ScriptObject;

public class SpawnBoomerangSO extends ScriptObject {
}
