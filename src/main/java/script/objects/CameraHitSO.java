/*
 * Script step with no fields; only its class distinguishes it.
 */
package script.objects;

import script.ScriptObject;

public class CameraHitSO extends ScriptObject {
}
