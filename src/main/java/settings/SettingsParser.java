/*
 * Loads settings of type S from a file named "settings" under the resolver's external prefix,
 * falling back to subclass-supplied defaults when the file is missing or cannot be read.
 * Subclasses only supply createDefaultSettings.
 */
package settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import org.simpleframework.xml.Serializer;

import utils.FileUtils;
import utils.IActionResolver;

public abstract class SettingsParser<S extends ISettings> {

	public S read(IActionResolver ar, Class<S> type) {
		final Serializer serializer = FileUtils.getSerializer(true);
		// Same path that SettingsSerializer.write uses, so a file written there is read back here.
		final FileHandle handle = Gdx.files.external(ar.getExternalPrefix() + "settings");
		
		S settings;
		if (!handle.exists()) {
			settings = createDefaultSettings();
		} else {
			try {
				final byte[] bytes = handle.readBytes();
				settings = serializer.read(type, new String(bytes));
			} catch (final Exception e) {
				e.printStackTrace();
				settings = createDefaultSettings();
			}	
		}
		
		return settings;
	}

	protected abstract S createDefaultSettings();
	
}
