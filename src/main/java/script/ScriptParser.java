/*
 * Deserializes a script from the file's XML text and runs its setup before returning it.
 */
package script;

import com.badlogic.gdx.files.FileHandle;

import utils.FileUtils;

public class ScriptParser {

	public Script read(FileHandle f) throws Exception {
		Script script = FileUtils.getSerializer(false).read(Script.class, f.readString());
		// links the conditionals to their questions and offers
		script.setup();
		return script;
	}
}
