/*
 * Lays out the world's sectors as rectangles in a space of 36 units per sector unit, centred on
 * the current sector. The constructor picks the sectors to show once and builds a rep for each
 * through the subclass's createSectorRep, so subclasses decide how reps blink. The owner calls
 * input(), update() and draw() each frame and resize() when the window changes. Closing by key or
 * by the mobile close button goes through the callback, which lets the owner drop the minimap.
 */
package minimap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

import control.IGamepadInput;
import control.IInput.Controls;
import control.IKeyboardInput;

import java.util.ArrayList;
import java.util.List;

import persistence.player.SaveManager;

import utils.DrawUtils;
import utils.IActionResolver;
import utils.MySpriteBatch;
import utils.TextureLoader;

import world.World;
import world.World.SectorData;

/**
 * Sector map: each shown sector is a rectangle in minimap space (sector units * 36) around the
 * current sector. Mobile builds get a close button in the top right corner.
 */
public abstract class Minimap {
	public interface ICloseCallback {
		void onClose();
	}

	public static class SectorRep {
		public final SectorData sd;
		private final TextureRegion region = TextureLoader.loadPacked("minimap", "sector");
		private float alpha = 1f;
		/**
		 * Direction of the blink: -1 fades out and +1 fades in.
		 */
		private float blinkDir = -1f;

		public SectorRep(SectorData sd) {
			this.sd = sd;
		}

		/**
		 * Alpha per second while blinking between 0.4 and 1; 0 keeps the rep steady.
		 */
		protected float getBlinkUpdateAmount() {
			return 0;
		}

		public void update(float dTime) {
			// Alpha moves by amount per second and bounces between 0.4 and 1; at 1.2 per second, a
			// full fade from 1 to 0.4 takes 0.5 seconds. A rep that stops blinking snaps back to
			// full alpha.
			final float amount = getBlinkUpdateAmount();
			if (amount == 0) {
				alpha = 1f;
				return;
			}
			alpha += blinkDir * amount * dTime;
			if (alpha <= .4f) {
				alpha = .4f;
				blinkDir = 1f;
			} else if (alpha >= 1f) {
				alpha = 1f;
				blinkDir = -1f;
			}
		}

		public void draw(MySpriteBatch sb) {
			sb.setColor(1f, 1f, 1f, alpha);
			// Sector units to minimap space: x=2 and w=3 cover 72 to 180.
			DrawUtils.drawStretched(sb, region, sd.x * 36, sd.y * 36, sd.w * 36, sd.h * 36);
			// White is restored so that later drawing is not tinted.
			sb.setColor(Color.WHITE);
		}
	}

	final SectorData currentSector;
	final boolean isMobile;
	List<SectorData> list;
	final OrthographicCamera minimapCamera = new OrthographicCamera();
	final OrthographicCamera normalCamera = new OrthographicCamera();

	private final ICloseCallback closeCB;
	private final List<SectorRep> reps = new ArrayList<SectorRep>();
	private TextureRegion closeTR;
	/**
	 * Close button size from the latest draw(); input() uses it for the touch test, so it is 0
	 * until the first draw.
	 */
	private float buttonSize = 0;

	/**
	 * Shows the visited sectors, or all of them with showAll.
	 */
	public Minimap(SectorData currentSector, ICloseCallback closeCB, boolean isMobile, boolean showAll) {
		this.currentSector = currentSector;
		this.closeCB = closeCB;
		this.isMobile = isMobile;

		list = World.getSectorList();
		for (SectorData sd : list) {
			// Visited state is read only here, so sectors visited later appear only in a new
			// minimap.
			if (showAll || SaveManager.isSectorVisited(sd)) reps.add(createSectorRep(sd));
		}
		if (isMobile) closeTR = TextureLoader.loadPacked("minimap", "close");

		setupCameras(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	protected abstract SectorRep createSectorRep(SectorData sd);

	private void setupCameras(float w, float h) {
		// Screen pixels with a bottom-left origin, used for the close button.
		normalCamera.setToOrtho(false, w, h);
		minimapCamera.viewportWidth = w;
		minimapCamera.viewportHeight = h;
		// Centre of the current sector in minimap space: x=2 and w=3 give 3.5 * 36 = 126.
		minimapCamera.position.set((currentSector.x + currentSector.w / 2f) * 36f, (currentSector.y + currentSector.h / 2f) * 36f, 0);
		minimapCamera.update();
	}

	public void resize(float w, float h) {
		setupCameras(w, h);
	}

	/**
	 * The batch must be begun by the caller.
	 */
	public void draw(MySpriteBatch sb, float buttonSize) {
		this.buttonSize = buttonSize;
		sb.setProjectionMatrix(minimapCamera.combined);
		for (SectorRep r : reps) r.draw(sb);

		if (isMobile) {
			sb.setProjectionMatrix(normalCamera.combined);
			// The top-right square with side buttonSize.
			DrawUtils.drawStretched(sb, closeTR, normalCamera.viewportWidth - buttonSize, normalCamera.viewportHeight - buttonSize, buttonSize, buttonSize);
		}
	}

	public void input(IActionResolver ar) {
		final IKeyboardInput k = ar.getKeyboardInput();
		final IGamepadInput g = ar.getGamepadInput();
		if (k.isReleased(Controls.Pause) || g.isReleased(Controls.Pause) || k.isReleased(Controls.Minimap) || g.isReleased(Controls.Minimap)) {
			// Reset so the screen below does not see the same release.
			k.resetRelease(Controls.Pause);
			g.resetRelease(Controls.Pause);
			k.resetRelease(Controls.Minimap);
			g.resetRelease(Controls.Minimap);
			close();
		} else if (isMobile && Gdx.input.justTouched()) {
			// Touch coordinates are unprojected through the screen camera so they match where the
			// button was drawn.
			final Vector3 p = normalCamera.unproject(new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0));
			if (p.x >= normalCamera.viewportWidth - buttonSize && p.y >= normalCamera.viewportHeight - buttonSize) close();
		}
	}

	public void update(float dTime) {
		for (SectorRep r : reps) r.update(dTime);
	}

	public void close() {
		// The callback is responsible for dropping this minimap.
		closeCB.onClose();
	}
}
