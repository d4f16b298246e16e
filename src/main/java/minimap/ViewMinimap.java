/*
 * A read-only minimap that blinks the current sector and draws a screen-space overlay of progress
 * read from SaveManager on every draw: money, normal and blue key counts, collected signs and
 * icons of collected items. Item icons are loaded by name the first time they appear and cached.
 * counterFont is created in resize, so resize must run before draw.
 */
package minimap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import entities.Key;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import persistence.player.SaveManager;

import utils.DrawUtils;
import utils.FontLoader;
import utils.MySpriteBatch;
import utils.TextureLoader;

import world.World.SectorData;

public class ViewMinimap extends Minimap {
    protected class MySectorRep extends SectorRep {
        public MySectorRep(SectorData sd) {
            super(sd);
        }

        @Override
        protected float getBlinkUpdateAmount() {
            // Only the current sector blinks, with amount 1.
            return sd == ViewMinimap.this.currentSector ? 1 : 0;
        }
    }

    private BitmapFont counterFont;

    /**
     * sign1 to sign5 are stored at indexes 0 to 4, matching the sign ids checked against the
     * collected set.
     */
    private final TextureRegion[] signsTR = new TextureRegion[5];

    private final TextureRegion keyTR = TextureLoader.loadPacked("minimap", "key");
    private final TextureRegion keyBlueTR = TextureLoader.loadPacked("minimap", "blueKey");

    private final TextureRegion moneyTR = TextureLoader.loadPacked("minimap", "money");

    /**
     * Cache of item icons keyed by item name, which doubles as the packed region name.
     */
    private final Map<String, TextureRegion> itemTR = new HashMap<String, TextureRegion>();

    public ViewMinimap(SectorData currentSector, ICloseCallback closeCB, boolean isMobile) {
        super(currentSector, closeCB, isMobile, false);

        for (int i = 0; i < 5; i++) {
            signsTR[i] = TextureLoader.loadPacked("minimap", "sign" + (i + 1));
        }
    }

    @Override
    public void draw(MySpriteBatch sb, float buttonSize) {
        super.draw(sb, buttonSize);

        sb.setProjectionMatrix(normalCamera.combined);

        // The three counters share one row two line heights below the top edge, at 0.5, 4.5 and
        // 8.5 line heights from the left; each number starts right after its icon's width.
        DrawUtils.draw(sb, moneyTR, counterFont.getLineHeight() * 0.5f, Gdx.graphics.getHeight() - counterFont.getLineHeight() * 2);
        DrawUtils.drawText(sb, counterFont, String.valueOf(SaveManager.getMoney(true)), counterFont.getLineHeight() * 0.5f + moneyTR.getRegionWidth(), Gdx.graphics.getHeight() - counterFont.getLineHeight() * 2, Align.left);

        DrawUtils.draw(sb, keyTR, counterFont.getLineHeight() * 4.5f, Gdx.graphics.getHeight() - counterFont.getLineHeight() * 2);
        DrawUtils.drawText(sb, counterFont, String.valueOf(SaveManager.getNumKeys(Key.KeyData.Type.Normal)), counterFont.getLineHeight() * 4.5f + keyTR.getRegionWidth(), Gdx.graphics.getHeight() - counterFont.getLineHeight() * 2, Align.left);


        DrawUtils.draw(sb, keyBlueTR, counterFont.getLineHeight() * 8.5f, Gdx.graphics.getHeight() - counterFont.getLineHeight() * 2);
        DrawUtils.drawText(sb, counterFont, String.valueOf(SaveManager.getNumKeys(Key.KeyData.Type.Blue)), counterFont.getLineHeight() * 8.5f + keyBlueTR.getRegionWidth(), Gdx.graphics.getHeight() - counterFont.getLineHeight() * 2, Align.left);

        Set<Integer> signs = SaveManager.getCollectedSigns();
        float x = 0;
        // Only ids 0 to 4 are drawn, and collected ones pack left in 64-pixel steps; e.g. {1,3}
        // puts sign2 at x=0 and sign4 at x=64.
        for (int i = 0; i < 5; i++) {
            if (signs.contains(i)) {
                DrawUtils.draw(sb, signsTR[i], x, Gdx.graphics.getHeight() - counterFont.getLineHeight() * 5);
                x += 64;
            }
        }

        Set<String> items = SaveManager.getCollectedItems();
        x = 10;
        for (String i : items) {
            // Each new item name is loaded once and then reused; icons follow the set's iteration
            // order.
            if (!itemTR.containsKey(i))
                itemTR.put(i, TextureLoader.loadPacked("minimap", i));

            DrawUtils.draw(sb, itemTR.get(i), x, Gdx.graphics.getHeight() - counterFont.getLineHeight() * 7.2f);
            x += 64;
        }
    }

    @Override
    public void resize(float w, float h) {
        super.resize(w, h);

        this.counterFont = FontLoader.load("frogWhiteRed", 12);
        // scale(1) adds one to the font's current scale factors rather than setting them, and it
        // runs again after each reload on resize.
        this.counterFont.getData().scale(1);
    }

    @Override
    protected SectorRep createSectorRep(SectorData sd) {
        return new MySectorRep(sd);
    }
}
