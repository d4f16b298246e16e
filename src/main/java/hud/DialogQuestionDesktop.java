/*
 * Asks a yes/no question on desktop. The full question text is drawn at once with the two
 * localized answers below it, and Left or Right picks one, which is highlighted in dark red. Shoot
 * or Jump writes True or False into the script question object and sets finished. These overrides
 * do not use the base class's typewriter reveal or skip logic, and the auto-continue delay is
 * always null.
 */
package hud;

import I18n.I18nManager;

import camera.Camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

import control.IGamepadInput;
import control.IInput;
import control.IKeyboardInput;

import iap.IAPWrapperGdxPay;

import script.objects.ConditionSO;
import script.objects.DialogQuestionSO;

import utils.DrawUtils;
import utils.IActionResolver;

public class DialogQuestionDesktop extends Dialog {
	
	/**
	 * Starts on the positive answer, so confirming at once answers True.
	 */
	boolean positiveSelected = true;
	private final DialogQuestionSO dso;
	private final String positiveText;
	private final String negativeText;

	public DialogQuestionDesktop(final String id, final boolean avatarRight, final String avatar, final String avatarName,
			final float avatarScalefactor, final DialogQuestionSO dso, final IAPWrapperGdxPay iap) {
		// A null delay keeps the auto-continue timer off.
		super(id, avatarRight, avatar, avatarName, avatarScalefactor, null, iap);
		this.dso = dso;
		this.positiveText = I18nManager.getDialog(dso.positiveID);
		this.negativeText = I18nManager.getDialog(dso.negativeID);
	}
	
	@Override
	public void drawScreenSpace(SpriteBatch sb, Camera cam){
		float bottom = -Gdx.graphics.getHeight()/2;
		float left = -Gdx.graphics.getWidth()/2;
		float right = Gdx.graphics.getWidth()/2;
		
		final int zoomfactor = (int) Math.floor(((Gdx.graphics.getWidth() + 84) / 100.0f) + 1.4f);
		
		if(avatar != null){
			final float avatarWidth = avatar.getRegionWidth() * zoomfactor * 2 * avatarScalefactor;
			final float avatarHeight = avatar.getRegionHeight() * zoomfactor * 2 * avatarScalefactor;
			if(avatarRight){
				float avatarXOffset = zoomfactor * 2;
				float avatarYOffset = zoomfactor * 2;
				DrawUtils.drawStretched(sb, this.avatar, right - avatarWidth / 2f - avatarXOffset, bottom + avatar.getRegionHeight()/2 + avatarYOffset, avatarWidth, avatarHeight, 0f, avatarRight, false);
			} else {
				float avatarXOffset = zoomfactor * 2;
				float avatarYOffset = zoomfactor * 2;
				DrawUtils.drawStretched(sb, this.avatar, left + avatarWidth / 2f + avatarXOffset, bottom + avatar.getRegionHeight()/2 + avatarYOffset, avatarWidth, avatarHeight, 0f, avatarRight, false);
			}
		}

		
		float bgWidth = Gdx.graphics.getWidth() - zoomfactor*2;		
		if(avatar != null){ // narrower dialog when with character
			bgWidth = Gdx.graphics.getWidth() - zoomfactor*15;
		}
		float bgXOffset = zoomfactor*1;
		float bgYOffset = zoomfactor*1;
		if(avatar != null && !avatarRight){ // when avatar is left put dialog right
			bgXOffset = Gdx.graphics.getWidth() - bgWidth - zoomfactor*1;
		}
		final float bgHeight = zoomfactor*2 + 2 * textFont.getLineHeight();
		bg.draw(sb, left + bgXOffset, bottom + bgYOffset, bgWidth, bgHeight);
		
		// Text
		this.textFont.setColor(0f, 0f, 0f, 1f);
		final float textXOffset = zoomfactor*1 + bgXOffset + 10;
		final float textYOffset = zoomfactor*1 + bgHeight - textFont.getLineHeight() - zoomfactor*1 - 10;
		float textWidth = bgWidth - zoomfactor*3;
		
		// Draws the whole question centred, ignoring the reveal count.
		DrawUtils.drawTextWrapped(sb, textFont, this.text, left + textXOffset, bottom + textYOffset, textWidth, Align.center);
		if(this.positiveSelected){
			this.textFont.setColor(0.6f, 0f, 0f, 1f);
		} else{
			this.textFont.setColor(0.3f, 0.3f, 0.3f, 1f);
		}
		// The positive answer starts a quarter screen in from the left and the negative one at
		// textWidth minus a quarter screen; at width 1280 with no avatar these are 320 and
		// 1205-320=885 from the left edge, one line below the question's top line.
		DrawUtils.drawText(sb, textFont, this.positiveText, left + Gdx.graphics.getWidth()/4, bottom + textYOffset - textFont.getLineHeight(), Align.left);
		
		// Mirrors the block above: the selected answer is red and the other grey, and both calls
		// change the colour of the font shared with the question text.
		if(this.positiveSelected == false){
			this.textFont.setColor(0.6f, 0f, 0f, 1f);
		} else{
			this.textFont.setColor(0.3f, 0.3f, 0.3f, 1f);
		}
		DrawUtils.drawText(sb, textFont, this.negativeText, left + textWidth - Gdx.graphics.getWidth()/4, bottom + textYOffset - textFont.getLineHeight(), Align.left);
	}
	
	@Override
	public void input(final IActionResolver ar){
		final IGamepadInput gamepadInput = ar.getGamepadInput();
		final IKeyboardInput keyboardInput = ar.getKeyboardInput();	
		// Left is tested first, so if both are released in the same frame the positive answer is
		// selected.
		if(keyboardInput.isReleased(IInput.Controls.Left) || gamepadInput.isReleased(IInput.Controls.Left)){
			this.positiveSelected = true;
		} else if(keyboardInput.isReleased(IInput.Controls.Right) || gamepadInput.isReleased(IInput.Controls.Right)){
			this.positiveSelected = false;
		}
		// Checked after the selection update, so releasing Right and Shoot in the same frame
		// answers False.
		if(keyboardInput.isReleased(IInput.Controls.Shoot) || gamepadInput.isReleased(IInput.Controls.Shoot) 
				|| keyboardInput.isReleased(IInput.Controls.Jump) || gamepadInput.isReleased(IInput.Controls.Jump)){
			if(this.positiveSelected){
				// Stores the choice in the script object before finished is set.
				this.dso.setAnswer(ConditionSO.Condition.True);
			} else{
				this.dso.setAnswer(ConditionSO.Condition.False);
			}
			this.finished = true;
		}
	}
}
