/*
 * Animates a collected diamond toward the top-left HUD corner and shows the player's money counter
 * beside a money icon. The sprite colour comes from the diamond's type.
 */
package hud;

import camera.Camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import entities.Diamond;

import persistence.player.SaveManager;

import utils.DrawUtils;
import utils.TextureLoader;

public class CollectAnimationDiamond extends CollectAnimation {

    private final TextureRegion diamond;
    private final TextureRegion moneyTR = TextureLoader.loadPacked("minimap", "money");
    private final int amount;

    public CollectAnimationDiamond(Diamond d) {
        super(d.getPosition());

        // Stored so the counter can show the balance from before this diamond was added during the
        // flight.
        amount = d.getMoneyWorth();

        switch(d.getType()) {
            case One:
                diamond = TextureLoader.loadPacked("entities", "diamondGreen");
                break;
            case Two:
                diamond = TextureLoader.loadPacked("entities", "diamondBlue");
                break;
            case Five:
                diamond = TextureLoader.loadPacked("entities", "diamondYellow");
                break;
            case Ten:
                diamond = TextureLoader.loadPacked("entities", "diamondRed");
                break;
            default:
                diamond = null;
                break;
        }
    }

    @Override
    public void drawScreenSpace(SpriteBatch sb, Camera c) {
        // Coordinates are measured from the screen centre, so the top-left corner is at (-w/2,
        // h/2).
        float top = Gdx.graphics.getHeight()/2;
        float left = -Gdx.graphics.getWidth()/2;

        int num = SaveManager.getMoney(true);

        // While the diamond is still flying, the shown balance leaves out its worth, so the number
        // rises when the diamond arrives.
        if (ttl.percentageFinished() < .33f)
            num -= amount;

        // The icon and number sit two line heights below the top edge; adding yOffset moves them
        // up off-screen during the slide-in and slide-out.
        DrawUtils.draw(sb, moneyTR, left + counterFont.getLineHeight() * .5f, top - counterFont.getLineHeight() * 2f + yOffset);
        DrawUtils.drawText(sb, counterFont, String.valueOf(num), left + moneyTR.getRegionWidth() + counterFont.getLineHeight() * .5f, top - counterFont.getLineHeight() * 2f + yOffset, Align.left);
    }

    @Override
    public void drawWorldSpace(SpriteBatch sb, Camera c) {
        // The flying diamond is drawn only for the first 0.23 of the lifetime, so it disappears
        // shortly before the position snaps to the target at 0.33.
        if (this.ttl.percentageFinished() < .33f - .1f) {
            // The target is recomputed every frame as the world point under screen location (50,
            // 50), so it keeps up with camera movement.
            tx = c.getScreenLocationInWorldCoordsX(50f);
            ty = c.getScreenLocationInWorldCoordsY(50f);
            // The world position is multiplied by 8, and the sprite is centred by subtracting half
            // its region size.
            float x = (this.position.x*8f);
            float y = (this.position.y*8f);
            DrawUtils.draw(sb, diamond, x - diamond.getRegionWidth()/2, y - diamond.getRegionHeight()/2);
        }
    }
}
