/*
 * Asks a yes/no question on touch screens. The question text appears all at once, with the
 * negative answer on the left and the positive answer on the right in a larger font. A tap on the
 * right half of the screen records True, a tap on the left half records False, and either one sets
 * finished.
 */
package hud;

import I18n.I18nManager;

import camera.Camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

import iap.IAPWrapperGdxPay;

import script.objects.ConditionSO;
import script.objects.DialogQuestionSO;

import utils.DrawUtils;
import utils.FontLoader;
import utils.FontUtils;
import utils.IActionResolver;

public class DialogQuestionMobile extends Dialog {
	
	/**
	 * Answer font at scaled size 28, not adjusted for language; created in resize, which the base
	 * constructor already calls.
	 */
	protected BitmapFont textFontBig;
	private final DialogQuestionSO dso;
	private final String positiveText;
	private final String negativeText;

	public DialogQuestionMobile(final String id, final boolean avatarRight, final String avatar, final String avatarName,
			final float avatarScalefactor, final DialogQuestionSO dso, final IAPWrapperGdxPay iap) {
		// A null delay keeps the base auto-continue timer off.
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
		final float textXOffset = zoomfactor*1 + bgXOffset + 10;
		final float textYOffset = zoomfactor*1 + bgHeight - textFont.getLineHeight() - zoomfactor*1 - 10;
		float textWidth = bgWidth - zoomfactor*3;
		
		// Draws the whole question centred in the base font, ignoring the reveal count.
		DrawUtils.drawTextWrapped(sb, textFont, this.text, left + textXOffset, bottom + textYOffset, textWidth, Align.center);
		// Answer positions match the touch halves: negative starts a quarter screen from the left
		// and positive at textWidth minus a quarter screen, both one big-font line below the
		// question's top line.
		DrawUtils.drawText(sb, textFontBig, this.negativeText, left + Gdx.graphics.getWidth()/4, bottom + textYOffset - textFontBig.getLineHeight(), Align.left);
		DrawUtils.drawText(sb, textFontBig, this.positiveText, left + textWidth - Gdx.graphics.getWidth()/4, bottom + textYOffset - textFontBig.getLineHeight(), Align.left);
	}
	
	@Override
	public void input(final IActionResolver ar){
		if(Gdx.input.justTouched()) {
			// A tap exactly on the centre column matches neither branch and is ignored, so the
			// dialog stays open.
			if(Gdx.input.getX() > Gdx.graphics.getWidth()/2) {
				this.dso.setAnswer(ConditionSO.Condition.True);
				this.finished = true;
			} else if(Gdx.input.getX() < Gdx.graphics.getWidth()/2){
				this.dso.setAnswer(ConditionSO.Condition.False);
				this.finished = true;
			}
		}
	}
	
	@Override
	public void resize() {
		// First runs from the Dialog constructor; textFontBig has no field initializer, so the
		// font set here is not overwritten when this class's fields are initialized.
		super.resize();
		this.textFontBig = FontLoader.load("PressStart2PCustom.ttf", FontUtils.scaleFontSize(28));
		this.textFontBig.setColor(0f, 0f, 0f, 1f);
	}
}
