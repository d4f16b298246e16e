/*
 * Runs the on-screen layer that scripts drive. actOn turns script objects into control tips,
 * speech bubbles, a dialog, a cleared dialog or the end logo. update ages control tips and the
 * logo fade by real time, and bubbles, the dialog and the collect animation by in-game time,
 * dropping each item when it expires or finishes. drawScreenSpace and drawWorldSpace then render
 * what is left in two passes. Dialog objects return a pause hook, so the script waits until the
 * current dialog reports finished.
 */
package hud;

import camera.Camera;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

import debug.DSM;

import entities.Diamond;
import entities.EntityManager;
import entities.ISpeaker;
import entities.Key;
import entities.MyEntity;

import java.util.ArrayList;
import java.util.List;

import script.IScriptable;
import script.ScriptManager;
import script.ScriptObject;
import script.objects.ControlTipSO;
import script.objects.DialogQuestionSO;
import script.objects.DialogSO;
import script.objects.EndDialogSO;
import script.objects.EventSO;
import script.objects.SpeechBubbleSO;

import servicelocator.SL;

import utils.DrawUtils;
import utils.EasingUtils;
import utils.IActionResolver;
import utils.TextureLoader;

public class HUD implements IScriptable {

	private BitmapFont fpsFont;
	private Texture logo;

	/**
	 * Every tip is drawn at the same spot, so a new tip covers any older ones until those run out.
	 */
	private final List<ControlTip> controlTips = new ArrayList<>();
	private final List<SpeechBubble> bubbles = new ArrayList<>();
	private CollectAnimation ca = null;
	private Dialog dialog = null;
	private boolean showLogo = false;
	private float logoFade = 0;
	private final StringBuilder strB = new StringBuilder();
	private boolean initialResize = false;
	private final IActionResolver ar;

	public HUD(IActionResolver ar) {
		this.ar = ar;
	}

	/**
	 * Older tips are cut to at most half a second, so the new one soon stands alone: a tip with
	 * 3.2s left drops to 0.5s, and one with 0.2s keeps 0.2s. The new tip lives 5 seconds, and ar
	 * picks its concrete type.
	 */
	private void addControlTip(ControlTip.ControlTipType type, ControlTip.ControlTipButton button, String text) {
		// set ttl of other control tips to max 0.5 seconds
		for (ControlTip ct : controlTips)
			ct.ttl = Math.min(ct.ttl, 0.5f);

		controlTips.add(ar.getControlTip(5f, type, button, text));
	}

	public void setCollectDiamondAnimation(Diamond d) {
		// Replaces any collect animation still running, so only one plays at a time.
		ca = new CollectAnimationDiamond(d);
	}

	public void setCollectKeyAnimation(Key key) {
		ca = new CollectAnimationKey(key);
	}

	private void addSpeechBubble(ISpeaker s, String image, float ttl, SpeechBubbleSO.Type type) {
		bubbles.add(new SpeechBubble(image, s, ttl, type));
	}

	public void input() {
		if (dialog != null)
			dialog.input(ar);
	}

	public void update(float realDTime, float ingameDTime) {
		int s;
		int i;

		// control tips
		s = controlTips.size();
		// Removing by index inside the loop needs i and s stepped back, or the next element is
		// skipped. With three tips, removing index 1 sets i to 0; ++i then visits the former index
		// 2, now at 1.
		for (i = 0; i < s; ++i) {
			ControlTip ct = controlTips.get(i);

			// control tips run on real time, not ingame time
			ct.ttl -= realDTime;
			if (ct.ttl <= 0) {
				controlTips.remove(i);
				--i;
				--s;
			}
		}

		// speech bubbles
		s = bubbles.size();
		for (i = 0; i < s; ++i) {
			SpeechBubble sb = bubbles.get(i);
			sb.ttl -= ingameDTime;
			if (sb.ttl <= 0) {
				bubbles.remove(i);
				--i;
				--s;
			}
		}

		// dialog
		if (dialog != null)
			dialog.update(ingameDTime);

		// collect animation (diamond, key, etc)
		if (ca != null) {
			ca.update(ingameDTime);
			// Nulling the finished animation stops both draw passes from drawing it and lets a new
			// one be set.
			if (ca.isFinished())
				ca = null;
		}

		// show logo fade
		if (showLogo)
			logoFade += realDTime;
	}

	public void drawScreenSpace(SpriteBatch sb, Camera c) {
		// The font and logo are loaded through resize, so the first screen-space draw forces one
		// resize at the current window size.
		if (!initialResize) {
			resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), c);
			initialResize = true;
		}

		// draw control tips
		float top = Gdx.graphics.getHeight() / 2;
		float x = 0;
		float y = top;
		for (ControlTip ct : controlTips)
			ct.draw(sb, c, x, y);

		// draw dialog (if present)
		if (dialog != null)
			dialog.drawScreenSpace(sb, c);

		// draw collect animation (if present)
		if (ca != null)
			ca.drawScreenSpace(sb, c);

		// One builder is reused each frame, and setLength(0) afterwards keeps frames from stacking
		// their text.
		if (DSM.isShowFps()) {
			strB.append(Gdx.graphics.getFramesPerSecond());
			strB.append(", ");
			strB.append(Gdx.graphics.getRawDeltaTime());

			// Puts the text 10 pixels in from the left edge and 25 below the top.
			DrawUtils.drawText(sb, fpsFont, strB.toString(), -Gdx.graphics.getWidth() / 2 + 10, Gdx.graphics.getHeight() / 2 - 25, Align.left);

			strB.setLength(0);
		}

		if (showLogo) {
			float w = Gdx.graphics.getWidth() / 1.5f;
			// Keeps the logo's aspect ratio: on a 1200-wide screen w is 800, and a 400x100 logo
			// gets h = 200.
			float h = w / logo.getWidth() * logo.getHeight();
			float a = EasingUtils.inQuad(0, 1, Math.min(1, logoFade/3)); // in three seconds (from moment the logo was told to be shown)
			sb.setColor(1, 1, 1, a);
			DrawUtils.drawStretched(sb, logo, -w/2, -h/2, w, h);
			// Resets the batch tint so later draws are not faded too.
			sb.setColor(Color.WHITE);
		}
	}

	public void drawWorldSpace(SpriteBatch sb, Camera c) {
		// draw speech bubbles
		for (SpeechBubble s : bubbles)
			s.draw(sb, c);

		// draw collect animation (if present)
		if (ca != null)
			ca.drawWorldSpace(sb, c);
	}

	public void resize(float w, float h, Camera c) {
	 	fpsFont = new BitmapFont();
		logo = TextureLoader.load("menu/logo.png");

		// forward to dialog
		if (dialog != null)
			dialog.resize();

		// collect animation
		if (ca != null)
			ca.resize(w, h);
	}

	@Override
	public ScriptManager.IPauseScriptHook actOn(ScriptObject so) {
		// Only the two dialog branches return a pause hook; every other object returns null, so
		// the script does not wait.
		if (so instanceof ControlTipSO) {
			ControlTipSO ctso = (ControlTipSO) so;
			addControlTip(ctso.type, ctso.button, ctso.text);

		} else if (so instanceof SpeechBubbleSO) {
			SpeechBubbleSO sbso = (SpeechBubbleSO) so;
			MyEntity<?> e = SL.get(EntityManager.class).get(sbso.sid);
			// The bubble is shown only if the entity with that id speaks; any other entity is
			// ignored.
			if (e instanceof ISpeaker) {
				ISpeaker s = (ISpeaker)e;
				addSpeechBubble(s, sbso.image, sbso.ttl, sbso.type);
			}

		} else if (so instanceof DialogQuestionSO) {
			DialogQuestionSO dso = (DialogQuestionSO) so;


			// check if we should use mobile or desktop dialog
			float avatarScalefactor;
			if (dso.avatarScalefactor != null)
				avatarScalefactor = dso.avatarScalefactor.floatValue();
			else
				avatarScalefactor = 1;

			// The mobile dialog is used when there are no menu controls and the app is not a
			// desktop one, or when the debug switch forces it.
			if ((!ar.hasMenuControls() && Gdx.app.getType() != Application.ApplicationType.Desktop) || DSM.forceMobileControls())
				dialog = new DialogQuestionMobile(dso.id, dso.avatarRight, dso.avatar, dso.avatarName, avatarScalefactor, dso, ar.getIAP());
			else
				dialog = new DialogQuestionDesktop(dso.id, dso.avatarRight, dso.avatar, dso.avatarName, avatarScalefactor, dso, ar.getIAP());

			return new ScriptManager.IPauseScriptHook() {
				@Override
				public boolean canContinue() {
					// This reads the dialog field when polled, so a dialog set later is the one
					// checked.
					return dialog.isFinished();
				}
			};

		} else if (so instanceof DialogSO) {
			DialogSO dso = (DialogSO) so;

			// Without a scale factor the avatar keeps scale 1.
			float avatarScalefactor = dso.avatarScalefactor != null ? dso.avatarScalefactor.floatValue() : 1;
			dialog = new Dialog(dso.id, dso.avatarRight, dso.avatar, dso.avatarName,
					avatarScalefactor, dso.autoContinueAfter, ar.getIAP());

			return new ScriptManager.IPauseScriptHook() {
				@Override
				public boolean canContinue() {
					return dialog.isFinished();
				}
			};

		} else if (so instanceof EndDialogSO) {
			dialog = null;
		} else if (so instanceof EventSO) {
			EventSO eso = (EventSO) so;
			// Only the "theEnd" event is handled here; other event values do nothing.
			if (eso.value.equals("theEnd")) {
				showLogo = true;
			}
		}

		return null;
	}

	public boolean isShowingDialog() {
		return dialog != null;
	}
}
