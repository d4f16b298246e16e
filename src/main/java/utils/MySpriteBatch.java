/*
 * SpriteBatch that switches between the default shader and a lazily created brightness/contrast
 * shader. begin and end are guarded by an inside flag; beginWith and endWith bypass that flag.
 */
package utils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import shaders.BrightnessContrastShader;

public class MySpriteBatch extends SpriteBatch {
	
	private BrightnessContrastShader shader;
	private boolean inside = false;

	public MySpriteBatch() {
		// Room for 500 sprites before the batch flushes.
		super(500);
	}
	
	public void begin() {
		// Runs before the guard, so even a repeated begin puts the default shader back in place.
		setupShader(false);
		if (!inside) {
			super.begin();
			inside = true;
		}
	}
	
	public void end() {
		if (inside) {
			super.end();
		}
		inside = false;
	}
	
	/**
	 * Does not set inside, so it must be closed with endWith, not end.
	 */
	public void beginWith(float brightness, float contrast) {
		setupShader(true);
		super.begin();
		shader.setup(this, brightness, contrast);
	}
	
	public void endWith() {
		super.end();
	}
	
	public void setDefaultShader() {
		setShader(null);
	}
	
	/**
	 * Returns null for the default shader.
	 */
	public ShaderProgram getDefaultShader() {
		return null;
	}
	
	private void setupShader(boolean useShader) {
		if (shader == null) {
			shader = new BrightnessContrastShader(this);
		}
		if (useShader) {
			setShader(shader);
		} else {
			setShader(null);
		}
	}
	
}
