/*
 * Static helpers that draw textures, regions and text on a libGDX Batch, copy the framebuffer into
 * a Pixmap, and write images to files. Overloads that take flip flags flip the shared
 * TextureRegion, draw it, then flip it back, so the region's flip state on return is what it was
 * on entry. Rotated overloads take radians, convert them to degrees for the Batch, and place the
 * region so the given point is its center. The only state is a debug dot texture that is loaded on
 * first use.
 */
package utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class DrawUtils {
	
	/**
	 * Loaded by the first drawDot call and kept for every later call.
	 */
	private static Texture dot = null;
	
	public static void draw(final Batch sb, final Texture t, final float px, final float py) {
		sb.draw(t, px, py);
	}
	
	public static void draw(final Batch sb, final TextureRegion t, final float px, final float py) {
		sb.draw(t, px, py);
	}
	
	/**
	 * Draws at (px, py) as the bottom-left corner with the requested horizontal mirroring.
	 */
	public static void draw(final Batch sb, final TextureRegion t, final float px, final float py, final boolean flipH) {
		boolean flippedH = false;
		// A region counts as mirrored when u > u2; it is flipped only when that state differs from
		// flipH, and flippedH records whether it was.
		if (flipH && t.getU2() > t.getU()) {
			t.flip(true, false);
			flippedH = true;
		} else if (!flipH && t.getU() > t.getU2()) {
			t.flip(true, false);
			flippedH = true;
		}
		sb.draw(t, px, py);
		// flip(false, ...) leaves that axis alone, so only a flip done above is undone.
		t.flip(flippedH, false);
	}
	
	public static void draw(final Batch sb, final TextureRegion t, final float px, final float py, final boolean flipH, final boolean flipV) {
		boolean flippedH = false;
		boolean flippedV = false;
		if (flipH && t.getU2() > t.getU()) {
			t.flip(true, false);
			flippedH = true;
		} else if (!flipH && t.getU() > t.getU2()) {
			t.flip(true, false);
			flippedH = true;
		}
		// Same rule on the vertical axis, using v and v2.
		if (flipV && t.getV2() > t.getV()) {
			t.flip(false, true);
			flippedV = true;
		} else if (!flipV && t.getV() > t.getV2()) {
			t.flip(false, true);
			flippedV = true;
		}
		sb.draw(t, px, py );
		t.flip(flippedH, flippedV);
	}
	
	public static void draw(final Batch sb, final TextureRegion t, final float px, final float py, final float rotation, final boolean flipH, final boolean flipV) {
		boolean flippedH = false;
		boolean flippedV = false;
		if (flipH && t.getU2() > t.getU()) {
			t.flip(true, false);
			flippedH = true;
		} else if (!flipH && t.getU() > t.getU2()) {
			t.flip(true, false);
			flippedH = true;
		}
		if (flipV && t.getV2() > t.getV()) {
			t.flip(false, true);
			flippedV = true;
		} else if (!flipV && t.getV() > t.getV2()) {
			t.flip(false, true);
			flippedV = true;
		}
		// Subtracting half the region size makes (px, py) the center, and using that half size as
		// the origin makes the rotation turn about it; the angle goes from radians to degrees,
		// e.g. PI/2 gives 90. getRegionWidth returns an int, so the halves use integer division: a
		// width of 5 gives 2.
		sb.draw(t, 
				px - t.getRegionWidth()/2, 
				py - t.getRegionHeight()/2, 
				t.getRegionWidth()/2, 
				t.getRegionHeight()/2, 
				t.getRegionWidth(), 
				t.getRegionHeight(), 
				1, 
				1, 
				180f * rotation/(float)Math.PI);
		t.flip(flippedH, flippedV);
	}
	
	public static void drawStretched(final Batch sb, final Texture t, final float px, final float py, final float width, final float height) {
		// The source rectangle is the whole texture, so the full image is scaled into width by
		// height at (px, py).
		sb.draw(t, px, py, width, height, 0, 0, t.getWidth(), t.getHeight(), false, false);
	}
	
	public static void drawStretched(final Batch sb, final TextureRegion t, final float px, final float py, final float width, final float height) {
		sb.draw(t, px, py, width, height);
	}
	
	/**
	 * Draws the region stretched to width by height, centered on (x, y) and turned by dirRad.
	 * Trace with region width 16, width 48 and dir 0: ox = -16, the quad spans x-24 to x+24, and
	 * the pivot lands at x-16. The rotated offset makes the center come back to (x, y) at any
	 * angle.
	 */
	public static void drawStretched(final Batch sb, final TextureRegion t, final float x, final float y, final float width, final float height, final float dirRad, final boolean flipH, final boolean flipV) {
		boolean flippedH = false;
		boolean flippedV = false;
		if (flipH && t.getU2() > t.getU()) {
			t.flip(true, false);
			flippedH = true;
		} else if (!flipH && t.getU() > t.getU2()) {
			t.flip(true, false);
			flippedH = true;
		}
		if (flipV && t.getV2() > t.getV()) {
			t.flip(false, true);
			flippedV = true;
		} else if (!flipV && t.getV() > t.getV2()) {
			t.flip(false, true);
			flippedV = true;
		}
		// shift along the direction to compensate for the stretched width
		final float ox = -(float)Math.cos(dirRad) * (width - t.getRegionWidth())/2f;
		final float oy = -(float)Math.sin(dirRad) * (width - t.getRegionWidth())/2f;
		sb.draw(t, 
				x - t.getRegionWidth()/2 + ox, 
				y - t.getRegionHeight()/2 + oy, 
				t.getRegionWidth()/2, 
				t.getRegionHeight()/2, 
				width, 
				height, 
				1, 
				1, 
				180f * dirRad/(float)Math.PI);
		t.flip(flippedH, flippedV);
	}
	
	/**
	 * Unlike the overload above, this keeps the natural size and scales about the center. Width 48
	 * on a 16-wide region gives a scale of 3, so the result stays centered on (x, y).
	 */
	public static void drawStretched(final Batch sb, final TextureRegion t, final float x, final float y, final float width, final float height, final float dirRad) {
		sb.draw(t, 
				x - t.getRegionWidth()/2, 
				y - t.getRegionHeight()/2,
				t.getRegionWidth()/2, 
				t.getRegionHeight()/2,
				t.getRegionWidth(), 
				t.getRegionHeight(), 
				width/t.getRegionWidth(), 
				height/t.getRegionHeight(), 
				180f * dirRad/(float)Math.PI);
	}
	
	/**
	 * A square of side w with its bottom-left corner at (px, py).
	 */
	public static void drawStretched(final Batch sb, final TextureRegion t, final float px, final float py, final float w) {
		sb.draw(t, px, py, w, w);
	}
	
	/**
	 * Float halves here, so a 5-wide region is offset by 2.5, not 2.
	 */
	public static void draw(final Batch sb, final TextureRegion t, final float x, final float y, final float dirRad) {
		sb.draw(t, 
				x - t.getRegionWidth()/2f, 
				y - t.getRegionHeight()/2f, 
				t.getRegionWidth()/2f, 
				t.getRegionHeight()/2f, 
				t.getRegionWidth(), 
				t.getRegionHeight(), 
				1, 
				1, 
				180f * dirRad/(float)Math.PI);
	}
	
	/**
	 * The position still centers the region on (x, y), but rotation turns about (offX, offY),
	 * measured from the quad's bottom-left corner.
	 */
	public static void draw(final Batch sb, final TextureRegion t, final float x, final float y, final float offX, final float offY, final float dirRad) {
		sb.draw(t, 
				x - t.getRegionWidth()/2, 
				y - t.getRegionHeight()/2, 
				offX, 
				offY, 
				t.getRegionWidth(), 
				t.getRegionHeight(), 
				1, 
				1, 
				180f * dirRad/(float)Math.PI);
	}
	
	public static void drawText(final Batch sb, final BitmapFont f, final String s, float x, float y, final int align) {
		// BitmapFont.draw treats y as the top of the text, so adding one line height makes y the
		// bottom of the first line. With target width 0 and no wrap, center alignment centers the
		// text on x and right alignment ends it at x.
		f.draw(sb, s, x, y + f.getLineHeight(), 0, align, false);
	}
	
	public static void drawTextWrapped(final Batch sb, final BitmapFont f, final String s, final float x, final float y, final float width, final int align) {
		// Lines break at width, and align applies within that width starting at x.
		f.draw(sb, s, x, y + f.getLineHeight(), width, align, true);
	}
	
	public static void saveScreenshot(final String name) {
		// Copies the whole back buffer and flips it so row 0 is the top row in the saved PNG.
		final Pixmap pixmap = getScreenshot(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		savePNG(pixmap, name, false);
		pixmap.dispose();
	}
	
	public static void savePNG(final Pixmap pixmap, final String name, final boolean absolute) {
		FileHandle file;
		if (absolute) {
			file = Gdx.files.absolute(name + ".png");
		} else {
			// A relative name resolves against libGDX external storage, and ".png" is always
			// appended.
			file = Gdx.files.external(name + ".png");
		}
		PixmapIO.writePNG(file, pixmap);
	}
	
	public static void saveCIM(final Pixmap pixmap, final String name, final boolean absolute) {
		FileHandle file;
		if (absolute) {
			file = Gdx.files.absolute(name + ".cim");
		} else {
			file = Gdx.files.external(name + ".cim");
		}
		PixmapIO.writeCIM(file, pixmap);
	}

	public static Pixmap getScreenshot(final int x, final int y, final int w, final int h, final boolean flipY) {
		// An alignment of 1 packs rows with no padding, which matches the w*4 row stride assumed
		// below.
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
		final Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		final ByteBuffer pixels = pixmap.getPixels();
		Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);

		// Four bytes per pixel for RGBA8888.
		final byte[] lines = new byte[w * h * 4];
		if (flipY) {
			final int numBytesPerLine = w * 4;
			for (int i = 0; i < h; i++) {
				((Buffer) pixels).position((h - i - 1) * numBytesPerLine);
				pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
			}
			((Buffer) pixels).clear();
			pixels.put(lines);
		} else {
			((Buffer) pixels).clear();
			pixels.get(lines);
		}
		
		// force every pixel fully opaque
		int p;
		Color tmp;
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				p = pixmap.getPixel(i, j);
				// Color(int) unpacks the RGBA8888 value into float channels so the alpha alone can
				// be replaced.
				tmp = new Color(p);
				pixmap.drawPixel(i, j, Color.rgba8888(tmp.r, tmp.g, tmp.b, 1));
			}
		}
		
		return pixmap;
	}

	/**
	 * Outlines a capsule from s to e with radius w: one circle at each end and two lines offset by
	 * w on each side of the segment. Every coordinate is multiplied by 8. For s=(0,0), e=(2,0),
	 * w=1 the direction is 0, and the lines run from x 0 to 16 at y 8 and y -8, with circles of
	 * radius 8.
	 */
	public static void drawPillForm(final Vector2 s, final Vector2 e, final float w) {
		ShapeDrawer.circle(s.x * 8f, s.y * 8f, 8f * w);
		ShapeDrawer.circle(e.x * 8f, e.y * 8f, 8f * w);
		final float dir = (float)Math.atan2(e.y - s.y, e.x - s.x);
		// Adding PI/2 to the segment's direction gives its perpendicular; subtracting PI/2 gives
		// the other side.
		final Vector2 rStart = new Vector2(s.x + (float)Math.cos(dir+Math.PI/2) * w, s.y + (float)Math.sin(dir+Math.PI/2) * w);
		final Vector2 lStart = new Vector2(s.x + (float)Math.cos(dir-Math.PI/2) * w, s.y + (float)Math.sin(dir-Math.PI/2) * w);
		final Vector2 rEnd = new Vector2(e.x + (float)Math.cos(dir+Math.PI/2) * w, e.y + (float)Math.sin(dir+Math.PI/2) * w);
		final Vector2 lEnd = new Vector2(e.x + (float)Math.cos(dir-Math.PI/2) * w, e.y + (float)Math.sin(dir-Math.PI/2) * w);
		ShapeDrawer.line(rStart.x * 8f, rStart.y * 8f, rEnd.x * 8f, rEnd.y * 8f);
		ShapeDrawer.line(lStart.x * 8f, lStart.y * 8f, lEnd.x * 8f, lEnd.y * 8f);
	}
	
	public static void drawDot(final Batch sb, final float x, final float y) {
		if (dot == null) {
			dot = TextureLoader.load("debug/dot.png");
		}
		DrawUtils.draw(sb, dot, x, y);
	}
	
}
