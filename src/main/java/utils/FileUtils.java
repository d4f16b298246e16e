/*
 * Wraps internal file lookup and builds a fresh SimpleXML persister on each call, indenting by two
 * spaces or not at all.
 */
package utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

public class FileUtils {
	public static FileHandle internal(String path) {
		return Gdx.files.internal(path);
	}

	public static Serializer getSerializer(boolean indent) {
		return new Persister(new Format(indent ? 2 : 0));
	}
}
