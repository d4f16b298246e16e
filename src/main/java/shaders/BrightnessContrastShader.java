/*
 * Pairs the stock SpriteBatch vertex shader with a fragment shader that multiplies the vertex
 * colour by the texel and then applies contrast and brightness. The constructor throws with the
 * compile log if compilation fails, and setup sets both uniforms for each use.
 */
package shaders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import utils.MySpriteBatch;

/**
 * The sprite batch's shader with brightness added to the colour and contrast scaled around 0.5.
 */
public class BrightnessContrastShader extends ShaderProgram {

	/**
	 * Example: contrast 2 and brightness 0 turn a channel of 0.75 into (0.75 - 0.5) * 2 + 0.5 =
	 * 1.0; alpha is left unchanged.
	 */
	private static final String FRAGMENT = "#ifdef GL_ES\n"
		+ "precision mediump float;\n"
		+ "#endif\n"
		+ "varying vec4 v_color;\n"
		+ "varying vec2 v_texCoords;\n"
		+ "uniform sampler2D u_texture;\n"
		+ "uniform float u_brightness;\n"
		+ "uniform float u_contrast;\n"
		+ "void main() {\n"
		+ "  vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
		+ "  c.rgb = (c.rgb - 0.5) * u_contrast + 0.5 + u_brightness;\n"
		+ "  gl_FragColor = c;\n"
		+ "}\n";

	public BrightnessContrastShader(MySpriteBatch sb) {
		super(SpriteBatch.createDefaultShader().getVertexShaderSource(), FRAGMENT);
		if (!isCompiled())
			throw new IllegalStateException(getLog());
	}

	/**
	 * Runs after the batch has begun with this shader bound.
	 */
	public void setup(MySpriteBatch sb, float brightness, float contrast) {
		setUniformf("u_brightness", brightness);
		setUniformf("u_contrast", contrast);
	}
}
