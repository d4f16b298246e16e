/*
 * Moves a focus marker between INavigatable widgets of a scene2d stage. setup installs one
 * listener on a chosen root actor. The listener turns arrow-key releases into moves along each
 * widget's neighbor links, Enter, Space or the A button into activation, and pointer entry into a
 * jump to the widget under the pointer. update makes the same moves from a gamepad once per frame,
 * and every move passes through moveTo.
 */
package menu;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import control.IGamepadInput;
import control.IInput;

import menu.widgets.INavigatable;

import utils.Direction4;

public class Navigator {
	private Actor listenerRoot;
	private Stage stage;
	/**
	 * The focused widget. setup must run before update or any event, because move and activate use
	 * it without a null check.
	 */
	private INavigatable current  = null;
	private EventListener listener = null;
	private boolean disabled = false;
	
	public void setup(Stage stage, INavigatable initial) {
		setup(stage, initial, stage.getRoot());
	}
	
	public void setup(Stage stage, INavigatable initial, Actor listenerRoot) {
		assert(initial != null);
		current = initial;
		this.stage = stage;
		// Detach the previous listener from the root it was attached to
		if (listener != null && this.listenerRoot != null)
			this.listenerRoot.removeListener(listener);
		this.listenerRoot = listenerRoot;
		listener = new EventListener() {
		@Override
		public boolean handle(Event event) {
				boolean consumed = true;
				if (event instanceof InputEvent && (current == null || !current.capturesInput())) {
					InputEvent ie = (InputEvent)event;
					// Only releases act, so holding a key moves a single step. Events already
					// handled by another listener are skipped.
					if (ie.getType() == InputEvent.Type.keyUp && !event.isHandled() && !disabled) {
						Direction4 dir = null;
						switch (ie.getKeyCode()){
						case Keys.UP: dir = Direction4.Up; break;
						case Keys.DOWN: dir = Direction4.Down; break;
						case Keys.LEFT: dir = Direction4.Left; break;
						case Keys.RIGHT: dir = Direction4.Right; break;
						}
						if (dir != null) {
							move(dir);
							return consumed;
						}
						else
						if (ie.getKeyCode() == Keys.ENTER || ie.getKeyCode() == Keys.SPACE || ie.getKeyCode() == Keys.BUTTON_A){
							ie.handle();
							activate();
							return consumed;
						}
					}
					// Pointer entry moves focus to the nearest INavigatable at or above the
					// entered actor. This keeps hover and keyboard focus on the same widget.
					if (ie.getType() == InputEvent.Type.enter) {
						INavigatable n = findNavigatableParent(ie.getTarget());
						if (n != null) {
							moveTo(n);
							return consumed;
						}
					}
				}
				return false;
			}
		};
		listenerRoot.addListener(listener);
		// This cast, like the one in moveTo, requires every INavigatable used here to be an Actor.
		stage.setKeyboardFocus((Actor)current);
		current.setFocus();
	}
	
	private INavigatable findNavigatableParent(Actor actor) {
		return (actor instanceof INavigatable ? (INavigatable)actor : (actor.getParent() == null ? null : findNavigatableParent(actor.getParent())));
	}
	
	private void moveTo(INavigatable next) {
		if (next != current) {
			// The old widget is told about the new one before current changes, so it can update
			// its own look.
			current.navigateTo(next);
			current = next;
			stage.setKeyboardFocus((Actor)next);
		}
	}
	
	private void move(Direction4 dir) {
		INavigatable next = current.getNeighbor(dir);
		if (next != null)
			moveTo(next);
	}
	
	private void activate() {
		current.activate();
	}
	
	public void update(IGamepadInput gp) {
		if (gp != null && !disabled) {
			// The else chain takes at most one direction per call, checking Down first. Jump is
			// tested on its own, so one frame can move and then activate the newly focused widget.
			if (gp.isReleased(IInput.Controls.Down))
				move(Direction4.Down);
			else if (gp.isReleased(IInput.Controls.Up))
				move(Direction4.Up);
			else if (gp.isReleased(IInput.Controls.Left))
				move(Direction4.Left);
			else if (gp.isReleased(IInput.Controls.Right))
				move(Direction4.Right);
			if (gp.isReleased(IInput.Controls.Jump))
				activate();
		}
	}
}
