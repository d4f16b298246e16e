/*
 * Shows one line of spoken dialogue at the bottom of the screen. The constructor looks up the
 * localized text, fills in a price placeholder, adds the speaker name and quotes, pre-wraps the
 * result by character count and loads a font sized for the language. Each update advances a
 * typewriter reveal through a timer, and drawScreenSpace draws the avatar, the nine-patch box and
 * the revealed part of the wrapped text. The first confirm in input skips the reveal to the end
 * and a second one sets finished, which isFinished exposes. With an auto-continue delay, input is
 * ignored and a timer that starts only after the full reveal sets finished.
 */
package hud;

import I18n.I18nManager;

import camera.Camera;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import control.IGamepadInput;
import control.IInput;
import control.IKeyboardInput;

import debug.DSM;

import iap.IAPWrapperGdxPay;

import music.SoundManager;

import utils.DrawUtils;
import utils.FontLoader;
import utils.FontUtils;
import utils.IActionResolver;
import utils.TextureLoader;
import utils.Timer;

public class Dialog {
	
	protected final boolean avatarRight;
	/**
	 * Localized text after the %money substitution, without name or quotes; its length plus 2 (the
	 * two quote marks) is the reveal target used throughout.
	 */
	protected final String text;
	/**
	 * Speaker name, ": " and the quoted text, already split into lines with '\n' by wrapString;
	 * drawing shows only a prefix of it.
	 */
	protected final String fullText;
	/**
	 * Fixed 30-pixel borders on all four sides, so only the middle stretches when the box is sized
	 * to the screen.
	 */
	protected final NinePatch bg = new NinePatch(TextureLoader.loadPacked("entities", "dialogBG"), 30, 30, 30, 30);
	protected BitmapFont textFont;
	
	protected final String avatarName;
	protected final TextureRegion avatar;
	protected final float avatarScalefactor;
	private final Timer autoContinueAfterTimer;
	
	private final TextureRegion continueKey;
	/**
	 * Seconds accumulated by update; drives the cosine bounce of the continue sign.
	 */
	private float continueSignBounce = 0;
	
	/**
	 * Characters of the quoted text, quotes included, shown so far; ranges from 0 to
	 * text.length()+2.
	 */
	private int textRevealedCount = 0;
	private final Timer textRevealTimer = new Timer(0.008f, new Timer.Delegate() {
		@Override
		public void fire(Timer timer) {
			// Once the count reaches text.length()+2 the timer is no longer reset and the reveal
			// ends; a click sound plays on counts 0, 5, 10 and so on, before each increment.
			if(textRevealedCount < text.length() + 2) {
				if(textRevealedCount % 5 == 0) {
					SoundManager.playOmnipresentSound("text", 0.1f);
				}
				++textRevealedCount;
				timer.reset();
			}
		}
	}, true);
	/**
	 * Font size multiplier: 0.7 for German, French and Spanish, otherwise 1; assigned in the
	 * constructor before resize reads it.
	 */
	protected final float languageFontScale;
	/**
	 * Set by input, by the auto-continue timer, or by subclasses once an answer is chosen.
	 */
	protected boolean finished = false;
	private final String id;
	
	public Dialog (String id, boolean avatarRight, String avatar, String avatarName, float avatarScalefactor, Float autoContinueAfter, IAPWrapperGdxPay iap){
		this.id = id;
		final String dialogText = I18nManager.getDialog(id);
		
		// Example: a price of "$4.99" becomes "4.99" and %money is replaced with "for 4.99";
		// without a store wrapper or without a price, the token is removed.
		if(dialogText.contains("%money") == true) {
			if(iap != null) {
				String money = iap.getPrice("unlock_full_game");
				if(money != null) {
					money = money.trim().replaceAll("\\$", ""); // bug: only dollars are removed, better: use all currency-signs
					this.text = dialogText.replaceAll("%money", "for " + money.trim());	
				} else {
					this.text = dialogText.replace("%money", "");
				}
			} else {
				this.text = dialogText.replace("%money", "");	
			}
		} else {
			this.text = dialogText;
		}
		
		this.avatarRight = avatarRight;
		this.avatarName = avatarName;
		// Built only when a delay is given; its presence also disables input and hides the
		// continue sign.
		this.autoContinueAfterTimer = autoContinueAfter != null ? new Timer(autoContinueAfter,  new Timer.Delegate() {
				@Override
				public void fire(Timer timer) {
					finished = true;
				}
			}) : null;
		
		// A null or empty avatar name leaves avatar null, which selects the wider, unshifted box
		// layout and the larger wrap width.
		if(avatar != null && avatar.isEmpty() == false) {
			this.avatar = TextureLoader.loadPacked("entities", avatar);
		} else {
			this.avatar = null;
		}
		this.avatarScalefactor = avatarScalefactor;
		this.continueKey = TextureLoader.loadPacked("entities", "dialogContinueSign");
		
		// Languages that get the smaller font also get 1.3 times more characters per line, so
		// lines still fill the same box.
		float languageWidthScale = 1;
		if ("de".equalsIgnoreCase(I18nManager.getLanguage())) {
			languageFontScale = 0.7f;
			languageWidthScale = 1.3f;
		} else if ("fr".equalsIgnoreCase(I18nManager.getLanguage())) {
			languageFontScale = 0.7f;
			languageWidthScale = 1.3f;
		} else if ("es".equalsIgnoreCase(I18nManager.getLanguage())) {
			languageFontScale = 0.7f;
			languageWidthScale = 1.3f;
		} else {
			languageFontScale = 1f;
		}

		// Wrap width in characters is 32 with an avatar or 38 without, times the language scale
		// and truncated: 32*1.3=41.6 gives 41 and 38*1.3=49.4 gives 49.
		this.fullText = wrapString(avatarName + ": " + "\"" + text + "\"", (int)(Math.round(this.avatar != null ? 32 : 38)*languageWidthScale));
		// Must come after the languageFontScale assignment; a subclass override of resize also
		// runs here, before the subclass constructor body.
		resize();
	}
	
	public void resize(){
		// Rebuilds the font for the current screen size; for the scaled languages the base size is
		// round(22*0.7)=15 instead of 22.
		textFont = FontLoader.load("PressStart2PCustom.ttf", FontUtils.scaleFontSize(Math.round(22 * languageFontScale)));
		textFont.setColor(0.1f, 0.1f, 0.1f, 1f);
	}
	
	public void drawScreenSpace(SpriteBatch sb, Camera cam){
		// Coordinates are relative to the screen centre, so the screen spans -width/2 to width/2
		// horizontally and -height/2 to height/2 vertically.
		float bottom = -Gdx.graphics.getHeight()/2;
		float left = -Gdx.graphics.getWidth()/2;
		float right = Gdx.graphics.getWidth()/2;
		
		// Integer pixel scale taken from screen width: 1280 gives floor(13.64+1.4)=15 and 800
		// gives floor(8.84+1.4)=10; every margin and size below is a multiple of it.
		final int zoomfactor = (int) Math.floor(((Gdx.graphics.getWidth() + 84) / 100.0f) + 1.4f);
		
		if(avatar != null){
			// Region size times zoomfactor, doubled, times avatarScalefactor; the vertical
			// placement below uses the unscaled region height.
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

		
		// At width 1280 (zoomfactor 15) the box is 1250 wide on its own, or 1055 with an avatar to
		// leave room for the portrait.
		float bgWidth = Gdx.graphics.getWidth() - zoomfactor*2;		
		if(avatar != null){ // narrower dialog when with character
			bgWidth = Gdx.graphics.getWidth() - zoomfactor*15;
		}
		float bgXOffset = zoomfactor*1;
		float bgYOffset = zoomfactor*1;
		if(avatar != null && !avatarRight){ // when avatar is left put dialog right
			// Right-aligns the box with a one-zoomfactor margin, e.g. 1280-1055-15=210 from the
			// left edge.
			bgXOffset = Gdx.graphics.getWidth() - bgWidth - zoomfactor*1;
		}
		// Holds two lines of text plus two zoomfactors of padding.
		final float bgHeight = zoomfactor*2 + 2 * textFont.getLineHeight();
		bg.draw(sb, left + bgXOffset, bottom + bgYOffset, bgWidth, bgHeight);
		
		// Text
		final float textXOffset = zoomfactor*1 + bgXOffset + 10;
		final float textYOffset = zoomfactor*1 + bgHeight - textFont.getLineHeight() - zoomfactor*1 - 10;
		float textWidth = 0;
		// The usable text width is two zoomfactors narrower than the box without an avatar, and
		// three narrower with one.
		if(avatar == null){
			textWidth = bgWidth - zoomfactor*2;
		} else {
			textWidth = bgWidth - zoomfactor*3;
		}
		
		// Always shows the "Name: " prefix, then textRevealedCount characters of the quoted text.
		// Wrapping drops any extra spaces at a break, so the end is capped at the wrapped length.
		final String t = fullText.substring(0, Math.min(fullText.length(), textRevealedCount+avatarName.length()+2));
		// Example: name "Bob" gives a prefix length of 5, so with 3 characters revealed t is the
		// first 8 characters, Bob: "ab.
		DrawUtils.drawTextWrapped(sb, textFont, t, left + textXOffset, bottom + textYOffset, textWidth, Align.left);

		// Continue Sign
		if(textRevealedCount == text.length()+2 && autoContinueAfterTimer == null){
			// Integer division happens before conversion to float, e.g. a 40-pixel region at
			// zoomfactor 15 gives 600/14=42.
			final float signWidth = continueKey.getRegionWidth() * zoomfactor / 14;
			final float signHeight = continueKey.getRegionHeight() * zoomfactor / 14;
			final float signXOffset = zoomfactor * 2;
			// Bounces up and down by half a zoomfactor around a base of two zoomfactors.
			final float signYOffset = zoomfactor * 2 + (float)Math.cos(continueSignBounce * 5f) * zoomfactor * 0.5f;
			DrawUtils.drawStretched(sb, this.continueKey, left + bgXOffset + bgWidth - signWidth/2 - signXOffset, bottom + signYOffset, -signWidth, signHeight, 0f, avatarRight, false);
		}
	}
	
	public void input(final IActionResolver ar){
		// Timed dialogs ignore all input and end only through their timer.
		if(this.autoContinueAfterTimer == null) {
			boolean cont = false;
			// Keyboard or gamepad is used on desktop or with menu controls unless
			// DSM.forceMobileControls() is set; otherwise any new touch counts as a confirm.
			if((ar.hasMenuControls() == true || Gdx.app.getType() == Application.ApplicationType.Desktop) && DSM.forceMobileControls() == false){
				IGamepadInput gamepadInput = ar.getGamepadInput();
				IKeyboardInput keyboardInput = ar.getKeyboardInput();	
				// Parsed as (fast-forward allowed and F held) or Shoot released on either device;
				// because F is checked while held, holding it confirms again on every frame.
				if(DSM.isFastForwardingAllowed() && Gdx.input.isKeyPressed(Keys.F) || keyboardInput.isReleased(IInput.Controls.Shoot) || gamepadInput.isReleased(IInput.Controls.Shoot)){
					cont = true;
				}
			} else {
				if(Gdx.input.justTouched()){
					cont = true;
				}
			}
			if(cont == true) {
				// The first confirm completes the reveal and the next one finishes the dialog.
				if(textRevealedCount < text.length()+2){
					textRevealedCount = text.length()+2;
				} else {
					finished = true;
				}
			}
		}
	}
	
	public void update(float dTime){
		this.textRevealTimer.update(dTime);
		this.continueSignBounce += dTime;
		// The auto-continue delay counts only once all text is shown, so it measures reading time
		// after the reveal.
		if(textRevealedCount >= text.length()+2 && this.autoContinueAfterTimer != null) {
			this.autoContinueAfterTimer.update(dTime);
		}
	}
	
	public boolean isFinished(){
		return finished;
	}
	
	/**
	 * Breaks at the last space within each charWrap window, or cuts at exactly charWrap when the
	 * window has none; each piece is trimmed and the pieces are joined with '\n'. Example "ab cd
	 * ef" with charWrap 4: stepping back from index 4 to the space at 2 gives "ab", stepping back
	 * from 6 to 5 gives "cd", and the rest is "ef", so the result is "ab\ncd\nef".
	 */
	private String wrapString(String string, int charWrap){
		int lastBreak = 0;
		int nextBreak = charWrap;
		if(string.length() > charWrap){
			String setString = "";
			do{
				// Steps back toward lastBreak until a space; continue rechecks the loop condition,
				// which still holds because nextBreak only got smaller.
				if(string.charAt(nextBreak) != ' ' && nextBreak > lastBreak){
					nextBreak--;
					continue;
				}
				// Reaching lastBreak means the window held no space, so the line is cut at full
				// width.
				if(nextBreak == lastBreak) nextBreak = lastBreak + charWrap;
				setString += string.substring(lastBreak, nextBreak).trim() + '\n'; // bug: text-breaks inmiddle of word
				lastBreak = nextBreak;
				nextBreak = nextBreak + charWrap;
			}while(nextBreak < string.length());
			setString += string.substring(lastBreak).trim();
			return setString;
		} else{
			return string;
		}
	}
}
