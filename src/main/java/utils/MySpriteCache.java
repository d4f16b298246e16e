/*
 * Extends SpriteCache without changes, using its default constructor.
 */
package utils;

import com.badlogic.gdx.graphics.g2d.SpriteCache;

public class MySpriteCache extends SpriteCache {
}
