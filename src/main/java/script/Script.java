/*
 * Describes one XML script: Simple XML builds a Script from a script root element, turning each
 * child element into the ScriptObject subclass registered under its tag and keeping all of them in
 * one list in document order, plus three optional Boolean flags read from attributes. The
 * constructor receives the parsed list and flags and copies the list into the instance's own
 * ArrayList. After construction, setup has to run before the conditionals are used: it walks the
 * list in order and wires each question or purchase condition to the step that precedes it.
 */
package script;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

import script.objects.AchievementSO;
import script.objects.ActivateCheckpointSO;
import script.objects.BreakpointSO;
import script.objects.BuyIAPConditionSO;
import script.objects.BuyIAPSO;
import script.objects.CameraCalmSO;
import script.objects.CameraFreezeSO;
import script.objects.CameraHitSO;
import script.objects.CameraPositionSO;
import script.objects.CameraShakeSO;
import script.objects.CameraZoomSO;
import script.objects.ChangeSectorSO;
import script.objects.ConditionalSO;
import script.objects.ControlSO;
import script.objects.ControlTipSO;
import script.objects.DialogQuestionConditionSO;
import script.objects.DialogQuestionSO;
import script.objects.DialogSO;
import script.objects.DisableControlsSO;
import script.objects.EnableControlsSO;
import script.objects.EndDialogSO;
import script.objects.EventSO;
import script.objects.FFToBreakpointSO;
import script.objects.FadeSO;
import script.objects.FinishScriptSO;
import script.objects.HideSO;
import script.objects.HighlightSO;
import script.objects.HouseBuiltCheckSO;
import script.objects.MoveSO;
import script.objects.MovementTypeSO;
import script.objects.PlayAnimationSO;
import script.objects.PlayMusicSO;
import script.objects.PlaySoundSO;
import script.objects.PositionSO;
import script.objects.RemoveSO;
import script.objects.SaveSO;
import script.objects.SetControlSO;
import script.objects.SetLetterboxSO;
import script.objects.SetZSO;
import script.objects.ShowMarkSO;
import script.objects.SleepSO;
import script.objects.SleepUntilPositionSO;
import script.objects.SpawnBoomerangItemSO;
import script.objects.SpawnBoomerangSO;
import script.objects.SpawnDumberSO;
import script.objects.SpawnDumberShieldSO;
import script.objects.SpawnDummySO;
import script.objects.SpawnDummyShieldSO;
import script.objects.SpawnEndBossSO;
import script.objects.SpawnHeliSO;
import script.objects.SpawnHeroWispSO;
import script.objects.SpawnItemSO;
import script.objects.SpawnParticleSO;
import script.objects.SpawnWispSO;
import script.objects.SpawnWormSO;
import script.objects.SpeechBubbleSO;
import script.objects.TimeScaleSO;

/**
 * Instances can only come from the annotated constructor, because the class has no no-argument
 * constructor and its flags are final fields that must be assigned there.
 */
@Root(name = "script")
public class Script {
	
	/**
	 * Each entry pairs a child tag with the class to build for it. Inline means the steps sit
	 * directly under script with no wrapping element, and the union lets different tags mix freely
	 * while one list keeps their order. Tags are matched exactly, so FFToBreakpoint keeps its
	 * capitals, scaleTime yields TimeScaleSO and houseBuilt yields HouseBuiltCheckSO. A new step
	 * type needs an entry here and the same entry in the constructor's union, since Simple pairs
	 * the parameter with this field through their annotations.
	 */
	@ElementListUnion({
		  @ElementList(entry = "disableControls", type = DisableControlsSO.class, inline = true),
		  @ElementList(entry = "enableControls", type = EnableControlsSO.class, inline = true),
		  @ElementList(entry = "sleep", type = SleepSO.class, inline = true),
		  @ElementList(entry = "fade", type = FadeSO.class, inline = true),
		  @ElementList(entry = "playAnimation", type = PlayAnimationSO.class, inline = true),
		  @ElementList(entry = "setLetterbox", type = SetLetterboxSO.class, inline = true),
		  @ElementList(entry = "move", type = MoveSO.class, inline = true),
		  @ElementList(entry = "movementType", type = MovementTypeSO.class, inline = true),
		  @ElementList(entry = "control", type = ControlSO.class, inline = true),
		  @ElementList(entry = "cameraPosition", type = CameraPositionSO.class, inline = true),
		  @ElementList(entry = "cameraZoom", type = CameraZoomSO.class, inline = true),
		  @ElementList(entry = "cameraFreeze", type = CameraFreezeSO.class, inline = true),
		  @ElementList(entry = "highlight", type = HighlightSO.class, inline = true),
		  @ElementList(entry = "sleepUntilPosition", type = SleepUntilPositionSO.class, inline = true),
		  @ElementList(entry = "spawnWorm", type = SpawnWormSO.class, inline = true),
		  @ElementList(entry = "spawnWisp", type = SpawnWispSO.class, inline = true),
		  @ElementList(entry = "position", type = PositionSO.class, inline = true),
		  @ElementList(entry = "hide", type = HideSO.class, inline = true),
		  @ElementList(entry = "changeSector", type = ChangeSectorSO.class, inline = true),
		  @ElementList(entry = "spawnParticle", type = SpawnParticleSO.class, inline = true),
		  @ElementList(entry = "cameraShake", type = CameraShakeSO.class, inline = true),
		  @ElementList(entry = "cameraCalm", type = CameraCalmSO.class, inline = true),
		  @ElementList(entry = "cameraHit", type = CameraHitSO.class, inline = true),
		  @ElementList(entry = "showMark", type = ShowMarkSO.class, inline = true),
		  @ElementList(entry = "controlTip", type = ControlTipSO.class, inline = true),
		  @ElementList(entry = "speechBubble", type = SpeechBubbleSO.class, inline = true),
		  @ElementList(entry = "spawnDummy", type = SpawnDummySO.class, inline = true),
		  @ElementList(entry = "setZ", type = SetZSO.class, inline = true),
		  @ElementList(entry = "spawnBoomerang", type = SpawnBoomerangSO.class, inline = true),
		  @ElementList(entry = "spawnBoomerangItem", type = SpawnBoomerangItemSO.class, inline = true),
		  @ElementList(entry = "playMusic", type = PlayMusicSO.class, inline = true),
		  @ElementList(entry = "FFToBreakpoint", type = FFToBreakpointSO.class, inline = true),
		  @ElementList(entry = "breakpoint", type = BreakpointSO.class, inline = true),
		  @ElementList(entry = "dialog", type = DialogSO.class, inline = true),
		  @ElementList(entry = "dialogQuestion", type = DialogQuestionSO.class, inline = true),
		  @ElementList(entry = "endDialog", type = EndDialogSO.class, inline = true),
		  @ElementList(entry = "conditional", type = ConditionalSO.class, inline = true),
		  @ElementList(entry = "spawnDummyShield", type = SpawnDummyShieldSO.class, inline = true),
		  @ElementList(entry = "remove", type = RemoveSO.class, inline = true),
		  @ElementList(entry = "spawnDumberShield", type = SpawnDumberShieldSO.class, inline = true),
		  @ElementList(entry = "spawnDumber", type = SpawnDumberSO.class, inline = true),
		  @ElementList(entry = "activateCheckpoint", type = ActivateCheckpointSO.class, inline = true),
		  @ElementList(entry = "spawnItem", type = SpawnItemSO.class, inline = true),
		  @ElementList(entry = "playSound", type = PlaySoundSO.class, inline = true),
		  @ElementList(entry = "buyIAP", type = BuyIAPSO.class, inline = true),
		  @ElementList(entry = "finishScript", type = FinishScriptSO.class, inline = true),
		  @ElementList(entry = "save", type = SaveSO.class, inline = true),
		  @ElementList(entry = "spawnHeli", type = SpawnHeliSO.class, inline = true),
		  @ElementList(entry = "event", type = EventSO.class, inline = true),
		  @ElementList(entry = "setControl", type = SetControlSO.class, inline = true),
		  @ElementList(entry = "houseBuilt", type = HouseBuiltCheckSO.class, inline = true),
		  @ElementList(entry = "spawnEndBoss", type = SpawnEndBossSO.class, inline = true),
		  @ElementList(entry = "spawnHeroWisp", type = SpawnHeroWispSO.class, inline = true),
		  @ElementList(entry = "scaleTime", type = TimeScaleSO.class, inline = true),
		  @ElementList(entry = "achievement", type = AchievementSO.class, inline = true)
	})
	List <ScriptObject> list = new ArrayList<ScriptObject>();
	
	/**
	 * Boolean rather than boolean, so an absent attribute leaves this null; readers must handle
	 * null as well as true and false.
	 */
	@Attribute(required=false)
	final Boolean onlyOnce;
	
	/**
	 * Like onlyOnce, this is null when the attribute is missing from the XML.
	 */
	@Attribute(required=false)
	final Boolean saveAtEnd;
	
	/**
	 * The attribute name is case-sensitive and has to be written FFAllowed in the XML.
	 */
	@Attribute(required=false)
	final Boolean FFAllowed;
	
	/**
	 * Simple calls this constructor with the parsed steps and attributes. Parameters are matched
	 * by annotation name, not by position, so saveAtEnd coming before onlyOnce here does not swap
	 * the two flags.
	 */
	public Script (
			@ElementListUnion({
		  // Lists the same tags as the field's union, in a slightly different order; the steps
		  // still land in the list in the order they appear in the document.
		  @ElementList(entry = "disableControls", type = DisableControlsSO.class, inline = true),
		  @ElementList(entry = "enableControls", type = EnableControlsSO.class, inline = true),
		  @ElementList(entry = "sleep", type = SleepSO.class, inline = true),
		  @ElementList(entry = "fade", type = FadeSO.class, inline = true),
		  @ElementList(entry = "playAnimation", type = PlayAnimationSO.class, inline = true),
		  @ElementList(entry = "setLetterbox", type = SetLetterboxSO.class, inline = true),
		  @ElementList(entry = "move", type = MoveSO.class, inline = true),
		  @ElementList(entry = "movementType", type = MovementTypeSO.class, inline = true),
		  @ElementList(entry = "control", type = ControlSO.class, inline = true),
		  @ElementList(entry = "cameraPosition", type = CameraPositionSO.class, inline = true),
		  @ElementList(entry = "cameraZoom", type = CameraZoomSO.class, inline = true),
		  @ElementList(entry = "cameraFreeze", type = CameraFreezeSO.class, inline = true),
		  @ElementList(entry = "highlight", type = HighlightSO.class, inline = true),
		  @ElementList(entry = "sleepUntilPosition", type = SleepUntilPositionSO.class, inline = true),
		  @ElementList(entry = "spawnWorm", type = SpawnWormSO.class, inline = true),
		  @ElementList(entry = "spawnWisp", type = SpawnWispSO.class, inline = true),
		  @ElementList(entry = "position", type = PositionSO.class, inline = true),
		  @ElementList(entry = "hide", type = HideSO.class, inline = true),
		  @ElementList(entry = "changeSector", type = ChangeSectorSO.class, inline = true),
		  @ElementList(entry = "spawnParticle", type = SpawnParticleSO.class, inline = true),
		  @ElementList(entry = "cameraShake", type = CameraShakeSO.class, inline = true),
		  @ElementList(entry = "cameraCalm", type = CameraCalmSO.class, inline = true),
		  @ElementList(entry = "cameraHit", type = CameraHitSO.class, inline = true),
		  @ElementList(entry = "showMark", type = ShowMarkSO.class, inline = true),
		  @ElementList(entry = "controlTip", type = ControlTipSO.class, inline = true),
		  @ElementList(entry = "speechBubble", type = SpeechBubbleSO.class, inline = true),
		  @ElementList(entry = "spawnDummy", type = SpawnDummySO.class, inline = true),
		  @ElementList(entry = "setZ", type = SetZSO.class, inline = true),
		  @ElementList(entry = "spawnBoomerang", type = SpawnBoomerangSO.class, inline = true),
		  @ElementList(entry = "spawnBoomerangItem", type = SpawnBoomerangItemSO.class, inline = true),
		  @ElementList(entry = "playMusic", type = PlayMusicSO.class, inline = true),
		  @ElementList(entry = "FFToBreakpoint", type = FFToBreakpointSO.class, inline = true),
		  @ElementList(entry = "breakpoint", type = BreakpointSO.class, inline = true),
		  @ElementList(entry = "dialog", type = DialogSO.class, inline = true),
		  @ElementList(entry = "dialogQuestion", type = DialogQuestionSO.class, inline = true),
		  @ElementList(entry = "endDialog", type = EndDialogSO.class, inline = true),
		  @ElementList(entry = "conditional", type = ConditionalSO.class, inline = true),
		  @ElementList(entry = "spawnDummyShield", type = SpawnDummyShieldSO.class, inline = true),
		  @ElementList(entry = "remove", type = RemoveSO.class, inline = true),
		  @ElementList(entry = "spawnDumberShield", type = SpawnDumberShieldSO.class, inline = true),
		  @ElementList(entry = "spawnDumber", type = SpawnDumberSO.class, inline = true),
		  @ElementList(entry = "activateCheckpoint", type = ActivateCheckpointSO.class, inline = true),
		  @ElementList(entry = "spawnItem", type = SpawnItemSO.class, inline = true),
		  @ElementList(entry = "playSound", type = PlaySoundSO.class, inline = true),
		  @ElementList(entry = "buyIAP", type = BuyIAPSO.class, inline = true),
		  @ElementList(entry = "finishScript", type = FinishScriptSO.class, inline = true),
		  @ElementList(entry = "save", type = SaveSO.class, inline = true),
		  @ElementList(entry = "spawnHeli", type = SpawnHeliSO.class, inline = true),
		  @ElementList(entry = "spawnHeroWisp", type = SpawnHeroWispSO.class, inline = true),
		  @ElementList(entry = "event", type = EventSO.class, inline = true),
		  @ElementList(entry = "setControl", type = SetControlSO.class, inline = true),
		  @ElementList(entry = "houseBuilt", type = HouseBuiltCheckSO.class, inline = true),
		  @ElementList(entry = "spawnEndBoss", type = SpawnEndBossSO.class, inline = true),
		  @ElementList(entry = "scaleTime", type = TimeScaleSO.class, inline = true),
		  @ElementList(entry = "achievement", type = AchievementSO.class, inline = true)
	}) List <ScriptObject> so,
			@Attribute(name = "saveAtEnd", required = false) Boolean saveAtEnd,
			@Attribute(name = "onlyOnce", required = false) Boolean onlyOnce,
			@Attribute(name = "FFAllowed", required = false) Boolean FFAllowed
			) {
		// Copies the parsed steps into the field's own ArrayList, which keeps the list mutable;
		// addAll needs so to be non-null.
		list.addAll(so);
		// Assigned straight through, so a missing attribute leaves the flag null.
		this.onlyOnce = onlyOnce;
		this.saveAtEnd = saveAtEnd;
		this.FFAllowed = FFAllowed;
	}
	
	// Links each conditional to the most recent question or IAP offer that precedes it.
	public void setup() {
		// Both trackers start null, so a conditional that appears before any question or offer
		// keeps whatever target it already had.
		BuyIAPSO lastBISO = null;
		DialogQuestionSO lastDQSO = null;
		// A single forward pass over the top-level steps only, with trackers updated along the
		// way, so each conditional sees only steps that come earlier. For the list question A,
		// conditional c1, question B, conditional c2, conditional c3, c1 gets A while c2 and c3
		// both get B. Running setup again assigns the same targets.
		for (ScriptObject so :list) {
			// The if-else chain tests for conditionals first; each step matches at most one
			// branch, and steps of any other type are skipped.
			if (so instanceof ConditionalSO) {
				ConditionalSO cso = (ConditionalSO)so;
				// A question condition takes the latest question whatever offers came after it,
				// since the two trackers are independent; conditions of other types are left
				// alone.
				if (cso.condition instanceof DialogQuestionConditionSO) {
					// With no earlier question, the question field is left as it was rather than
					// cleared.
					if (lastDQSO != null) {
						((DialogQuestionConditionSO)(cso.condition)).question = lastDQSO;
					}
				}
				else
				if (cso.condition instanceof BuyIAPConditionSO) {
					// With no earlier offer, iapOffer is likewise left untouched.
					if (lastBISO != null) {
						((BuyIAPConditionSO)(cso.condition)).iapOffer = lastBISO;
					}					
				}
			}
			else
			if (so instanceof DialogQuestionSO) {
				// A later question replaces the earlier one, so conditionals that follow it no
				// longer see the earlier question.
				lastDQSO = (DialogQuestionSO)so;
			}
			else
			if (so instanceof BuyIAPSO) {
				// Offers work the same way: only the most recent BuyIAPSO is remembered.
				lastBISO = (BuyIAPSO)so;
			}
		}
	}
}
