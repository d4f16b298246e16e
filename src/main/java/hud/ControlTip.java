/*
 * Draws an on-screen hint that fades in and out according to its remaining time. A "Do" hint draws
 * only its text on a nine-patch background. Other hint types are drawn by subclasses through
 * drawWithButton, using the action word, the " to " separator and the text kept here. After
 * drawing, the batch and font colours are reset to white.
 */
package hud;

import camera.Camera;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

import utils.DrawUtils;
import utils.FontLoader;
import utils.FontUtils;
import utils.ScaledNinePatch;
import utils.TextureLoader;

public abstract class ControlTip {

    public enum ControlTipType { Press, Hold, Drag, Do }
    public enum ControlTipButton { Left, Right, ActionA, ActionB, LeftRight, Minimap }

    protected BitmapFont controlTipFont = FontLoader.load("plantagenet.ttf", FontUtils.scaleFontSize(20));
    protected final GlyphLayout gl = new GlyphLayout();
    protected final ScaledNinePatch controlTipBG = new ScaledNinePatch(TextureLoader.loadPacked("entities", "controlTipBG"), 6, 6, 11, 11);

    /**
     * Remaining display time, read to compute the fade; it is not changed here.
     */
    float ttl;
    protected final ControlTipType type;
    protected final String text;
    protected final String toDelimiter;
    /**
     * Action word shown before the button; it is empty for Do, which is drawn without a button.
     */
    protected final String typeString;

    public ControlTip(float ttl, ControlTipType type, ControlTipButton button, String text) {
        this.ttl = ttl;
        this.type = type;
        this.text = text;
        this.toDelimiter = " to ";
        switch (type) {
            case Press:
                typeString = "Press";
                break;
            case Hold:
                typeString = "Hold";
                break;
            case Drag:
                typeString = "Drag";
                break;
            case Do:
                typeString = "";
                break;
            default:
                typeString = "";
                break;
        }
    }

    protected abstract void drawWithButton(SpriteBatch sb, Camera c, float x, float y);

    public void draw(SpriteBatch sb, Camera c, float x, float y) {
        // The background scale is the base zoom divided by 1.5, rounded, with a minimum of 1; for
        // example, zoom 4 gives round(2.67) = 3.
        controlTipBG.setScale(Math.max(1, Math.round(c.getBaseZoomfactor() / 1.5f)));

        // A ttl above 4 fades in with alpha 5 - ttl, for example 4.5 gives 0.5; a ttl below 1
        // fades out with alpha ttl. Between these, only the font is made opaque and the batch
        // colour is left as it is.
        if (5f - ttl < 1f) {
            sb.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, (5f - ttl));
            controlTipFont.setColor(70 / 255f, 66 / 255f, 45 / 255f, (5f - ttl));
        } else if (ttl < 1f) {
            sb.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, ttl);
            controlTipFont.setColor(70 / 255f, 66 / 255f, 45 / 255f, ttl);
        } else
            controlTipFont.setColor(70 / 255f, 66 / 255f, 45 / 255f, 1f);

        if (type == ControlTipType.Do) {

            gl.setText(controlTipFont, text);
            float lineWidth = gl.width;
            // Horizontal padding is scale * 36, so at scale 2 the background is 72 units wider
            // than the text.
            float bgWidth = lineWidth+ controlTipBG.getScale() *6* 2 * 3;
            float lineHeight = controlTipFont.getLineHeight();
            float bgHeight = lineHeight + controlTipBG.getScale() *6* 2.5f;

            // The text starts half the padded width left of x, minus 10, and the box sits 1.3
            // background heights below y.
            float lx = x-((lineWidth/2f) + controlTipBG.getScale() *6*3) - 10f; // get centered
            float ly = y-(bgHeight * 1.3f);

            // The background starts scale * 18 left of and scale * 4 below the text origin, so it
            // frames the text.
            controlTipBG.draw(sb, lx - controlTipBG.getScale() *6*3, ly - controlTipBG.getScale() *4, bgWidth, bgHeight);
            DrawUtils.drawText(sb, controlTipFont, text, lx, ly, Align.left);
        } else
            drawWithButton(sb, c, x, y);

        // Resetting both colours keeps the fade alpha from affecting anything drawn later with the
        // same batch or font.
        sb.setColor(Color.WHITE);
        controlTipFont.setColor(Color.WHITE);
    }
}
