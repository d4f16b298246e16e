/*
 * Abstract screen that holds the action resolver and defines the per-frame hooks subclasses
 * implement. Input and update each return a Screen, and the optional hooks default to no-ops, null
 * music and a visible mouse.
 */
package utils;

import com.badlogic.gdx.Gdx;

import music.MusicChoice;

public abstract class Screen {
	
	protected final IActionResolver ar;
	
	public Screen(final IActionResolver ar) {
		this.ar = ar;
	}
	
	public void setup() {}
	public void cleanup() {}
	/**
	 * Truncates toward zero: 0.25 of a 720-pixel height gives 180.
	 */
	protected int getPercentageHeight(final float percentage) { return (int)(Gdx.graphics.getHeight() * percentage); }
	protected int getPercentageWidth(final float percentage) { return (int)(Gdx.graphics.getWidth() * percentage); }
	public MusicChoice getMusicChoice() { return null; }
	public abstract Screen input();
	public abstract Screen update(float dTime);
	public abstract void draw(MySpriteCache sc, MySpriteBatch batch, float dTime);
	public abstract void resize(int width, int height);
	public abstract void onPause();
	public abstract void onResume();
	public void dispose() {}
	public boolean hideMouse() { return false; }
	
}
