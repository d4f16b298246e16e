/*
 * Writes one settings object as XML to the "settings" file under the resolver's external prefix,
 * the same file SettingsParser reads. The object is given once to the constructor, and each write
 * replaces the whole file.
 */
package settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.simpleframework.xml.Serializer;

import utils.FileUtils;
import utils.IActionResolver;

public class SettingsSerializer {
	
	private final ISettings settings;
	
	public SettingsSerializer(ISettings s) {
		settings = s;
	}
	
	public void write(IActionResolver ar) {
		final Serializer serializer = FileUtils.getSerializer(true);
		// write(false) opens in overwrite mode, so the old file's contents are replaced, not
		// appended to.
		final OutputStream os = Gdx.files.external(ar.getExternalPrefix() + "settings").write(false);
		final ByteArrayOutputStream result = new ByteArrayOutputStream();
		try {
			// Serializing into memory first means a serializer exception throws before any byte
			// reaches the file.
			serializer.write(settings, result);
			os.write(result.toByteArray());
			os.close();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			// Covers the exception path; after the explicit close above this second close does
			// nothing harmful.
			StreamUtils.closeQuietly(os);
		}
	}
	
}
