/*
 * Draws a control tip that shows a touch-button image in the text. The constructor picks one of
 * six preloaded regions by button. drawWithButton sizes a background from the font and button and
 * draws one line over it: type text, button, delimiter, then the tip text.
 */
package hud;

import camera.Camera;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import utils.DrawUtils;
import utils.TextureLoader;

public class MobileControlTip extends ControlTip {

	private final TextureRegion buttonMobileLeft = TextureLoader.loadPacked("entities", "mobileButtonLeft");
	private final TextureRegion buttonMobileLeftRight = TextureLoader.loadPacked("entities", "mobileButtonLeftRight");
	private final TextureRegion buttonMobileRight = TextureLoader.loadPacked("entities", "mobileButtonRight");
	private final TextureRegion buttonMobileActionA = TextureLoader.loadPacked("entities", "mobileButtonA");
	private final TextureRegion buttonMobileActionB = TextureLoader.loadPacked("entities", "mobileButtonB");
	private final TextureRegion buttonMobileMinimap = TextureLoader.loadPacked("entities", "mobileButtonMinimap");

	private final TextureRegion mobileButton;

	public MobileControlTip(float ttl, ControlTipType type, ControlTipButton button, String text) {
		super(ttl, type, button, text);
		// Any button with no case of its own falls through default to the minimap image.
		switch (button) {
		case Left:
			mobileButton = buttonMobileLeft;
			break;
		case Right:
			mobileButton = buttonMobileRight;
			break;
		case ActionA:
			mobileButton = buttonMobileActionA;
			break;
		case ActionB:
			mobileButton = buttonMobileActionB;
			break;
		case LeftRight:
			mobileButton = buttonMobileLeftRight;
			break;
		default:
		case Minimap:
			mobileButton = buttonMobileMinimap;
			break;
		}
	}

	@Override
	protected void drawWithButton(SpriteBatch sb, Camera c, float x, float y) {
		float lineHeight = controlTipFont.getLineHeight();
		// Padding grows with the background scale: at scale 1 the line height gains 15.
		float bgHeight = lineHeight + controlTipBG.getScale()*6*2.5f;

		// mobile button: note that the code here is tailored towards the topleft mobile control tip, actually
		float buttonHeight = bgHeight * 0.6f;
		// Width follows the region's aspect ratio: a 20-high region 40 wide drawn 30 high comes
		// out 60 wide.
		float buttonWidth = buttonHeight / mobileButton.getRegionHeight() * mobileButton.getRegionWidth();
		float spaceWidth = controlTipFont.getSpaceXadvance();

		// text width
		gl.setText(controlTipFont, typeString);
		float typeWidth = gl.width;
		gl.setText(controlTipFont, toDelimiter);
		float sWidth = gl.width;
		gl.setText(controlTipFont, text);
		float textWidth = gl.width;

		float lineWidth = typeWidth + spaceWidth + sWidth + textWidth + buttonWidth;
		float bgWidth = lineWidth + controlTipBG.getScale()*6*2*3;

		// draw bg
		float lx = x - (lineWidth/2 + controlTipBG.getScale()*6*3) -10;
		float ly = y - bgHeight;
		// The background starts a further padding to the left and a little below the text, so it
		// frames the line.
		controlTipBG.draw(sb, lx - controlTipBG.getScale()*6*3, ly - controlTipBG.getScale()*4, bgWidth, bgHeight);

		// draw text
		DrawUtils.drawText(sb, controlTipFont, typeString, lx, ly, Align.left);
		// gl last held the tip text from the measuring step, so the type string is measured again
		// before advancing.
		gl.setText(controlTipFont, typeString);
		lx += gl.width;
		lx += controlTipFont.getSpaceXadvance();

		// draw button
		DrawUtils.drawStretched(sb, mobileButton, lx, ly + 0.3f*buttonHeight, buttonWidth, buttonHeight);
		lx += buttonWidth;

		// draw remaining text
		DrawUtils.drawText(sb, controlTipFont, toDelimiter, lx, ly, Align.left);
		gl.setText(controlTipFont, toDelimiter);
		lx += gl.width;
		lx += controlTipFont.getSpaceXadvance();
		DrawUtils.drawText(sb, controlTipFont, text, lx, ly, Align.left);
	}
}
