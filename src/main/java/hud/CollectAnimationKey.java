/*
 * Animates a collected key toward the top-left HUD corner and shows the count of keys of its type
 * next to a matching icon. The sprites are chosen from the key's type, with separate images for
 * the flying key and the HUD icon.
 */
package hud;

import camera.Camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import entities.Key;

import persistence.player.SaveManager;

import utils.DrawUtils;
import utils.TextureLoader;

public class CollectAnimationKey extends CollectAnimation {

    private final TextureRegion key, keyTR;
    /**
     * Kept so the counter reads the saved number of keys of this type.
     */
    private final Key.KeyData.Type type;

    public CollectAnimationKey(Key k) {
        super(k.getPosition());

        switch(k.getType()) {
            case Normal:
                key = TextureLoader.loadPacked("entities", "key");
                keyTR = TextureLoader.loadPacked("minimap", "key");
                break;
            case Blue:
                key = TextureLoader.loadPacked("entities", "blueKey");
                keyTR = TextureLoader.loadPacked("minimap", "blueKey");
                break;
            default:
                key = null;
                keyTR = null;
                break;
        }

        type = k.getType();
    }

    @Override
    public void drawScreenSpace(SpriteBatch sb, Camera c) {
        float top = Gdx.graphics.getHeight()/2;
        float left = -Gdx.graphics.getWidth()/2;

        // Counter for this key type only, so normal and blue keys have separate totals.
        int num = SaveManager.getNumKeys(type);

        if (ttl.percentageFinished() < .33f)
            --num;

        // Uses the same layout as the diamond counter: two line heights down from the top-left,
        // shifted by yOffset for the slide.
        DrawUtils.draw(sb, keyTR, left + counterFont.getLineHeight() * .5f, top - counterFont.getLineHeight() * 2f + yOffset);
        DrawUtils.drawText(sb, counterFont, String.valueOf(num), left + keyTR.getRegionWidth() + counterFont.getLineHeight() * .5f, top - counterFont.getLineHeight() * 2f + yOffset, Align.left);
    }

    @Override
    public void drawWorldSpace(SpriteBatch sb, Camera c) {

        // Sets the target to the world point under screen location (50, 50) each frame, and draws
        // the key centred at its world position times 8 until 0.23 of the lifetime.
        if (this.ttl.percentageFinished() < .33f - .1f) {
            tx = c.getScreenLocationInWorldCoordsX(50f);
            ty = c.getScreenLocationInWorldCoordsY(50f);
            float x = (this.position.x*8f);
            float y = (this.position.y*8f);
            DrawUtils.draw(sb, key, x - key.getRegionWidth()/2, y - key.getRegionHeight()/2);
        }
    }
}
