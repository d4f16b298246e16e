/*
 * Animates a collected item flying to a HUD counter over a three-second lifetime split into
 * thirds. In the first third, the position eases toward a target (tx, ty) and the counter slides
 * in. The middle third holds still, and the last third slides the counter back out. Subclasses set
 * the target and draw the item and counter, reading position, yOffset and ttl.
 */
package hud;

import camera.Camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import utils.EasingUtils;
import utils.FontLoader;
import utils.Timer;

public abstract class CollectAnimation {
    protected BitmapFont counterFont;
    private final Vector2 startPosition = new Vector2();
    protected final Vector2 position = new Vector2();
    protected final Timer ttl = new Timer(3f);
    /**
     * Target of the flight in world coordinates. Subclasses assign it while drawing.
     */
    protected float tx = 0f, ty = 0f;
    /**
     * Vertical shift of the HUD counter: 0 when fully shown and three font line heights when
     * hidden.
     */
    protected float yOffset = 0f;

    public CollectAnimation(Vector2 position) {
        this.startPosition.set(position);
        this.position.set(position);

        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    public void update(float dTime) {

        // After the first third the position snaps to the target and follows it from then on.
        position.x = (ttl.percentageFinished() < .33f) ? EasingUtils.inQuad(position.x, tx, ttl.percentageFinished()/.33f) : tx;
        position.y = (ttl.percentageFinished() < .33f) ? EasingUtils.inQuad(position.y, ty, ttl.percentageFinished()/.33f) : ty;

        yOffset = 0f;
        float lh = counterFont.getLineHeight() * 3f;
        if (ttl.percentageFinished() < .33f) {                                  // Slide in
            // The shift is lh minus the eased value times lh. An eased value of 0 gives lh
            // (hidden) and 1 gives 0 (shown); min(1, ...) keeps the shift from going below zero.
            yOffset = -1f * Math.min(1f, EasingUtils.outExpo(0, 1f, ttl.percentageFinished()/.33f)) * lh + lh;
        } else if (ttl.percentageFinished() > 1f - .33f) {                     // Slide out
            float t = (ttl.percentageFinished()-(1f - .33f))/.33f;
            yOffset = -1f * Math.min(1f, EasingUtils.outExpo(1f, 0, t)) * lh + lh;
        }

        // The timer advances only after this frame's values have been computed from its earlier
        // progress.
        ttl.update(dTime);
    }

    public boolean isFinished() {
        return ttl.isFinished();
    }

    public void resize(float w, float h) {
        counterFont = FontLoader.load("frogWhiteRed", 12);
        // BitmapFontData.scale adds to the current scale rather than setting it.
        counterFont.getData().scale(1f);
    }

    public abstract void drawScreenSpace(SpriteBatch sb, Camera c);
    public abstract void drawWorldSpace(SpriteBatch sb, Camera c);
}
