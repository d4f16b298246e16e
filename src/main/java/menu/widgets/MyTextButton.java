/*
 * A scene2d text button that joins keyboard or gamepad navigation: it keeps a focus flag and one
 * neighbour per direction, switches between the skin's "default" and "selected" styles as focus
 * arrives or leaves, and can be activated from code with synthetic touch events.
 */
package menu.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import utils.Direction4;

public class MyTextButton extends TextButton implements INavigatable {
    private boolean isFocused = false;
    /**
     * Indexed by Direction4 ordinal; unset slots stay null, which getNeighbor hands back as "no
     * neighbour".
     */
    private INavigatable[] neighbors = new INavigatable[4];

    public MyTextButton(String text, Skin skin) {
        super(text, skin);
    }

    @Override
    public void navigateTo(INavigatable to) {
        // Precondition: only the focused button may pass focus on (checked only when assertions
        // are enabled).
        assert isFocused;

        to.setFocus();

        isFocused = false;

        // The target is focused first, then this button drops its flag and returns to the
        // unselected look.
        setStyle(getSkin().get("default", TextButtonStyle.class));
    }

    @Override
    public INavigatable getNeighbor(Direction4 dir) {
        return neighbors[dir.ordinal()];
    }

    @Override
    public void setFocus() {
        isFocused = true;

        setStyle(getSkin().get("selected", TextButtonStyle.class));
    }

    public void setNeighbor(Direction4 dir, INavigatable n) {
        neighbors[dir.ordinal()] = n;
    }

    @Override
    public boolean capturesInput() {
        return false;
    }

    @Override
    public void activate() {
        // A primary-button touchDown followed by touchUp goes to this button's listeners, as a
        // pointer press and release would.
        InputEvent event = new InputEvent();
        event.setType(InputEvent.Type.touchDown);
        event.setButton(0);

        fire(event);

        event = new InputEvent();
        event.setType(InputEvent.Type.touchUp);
        event.setButton(0);

        fire(event);

    }
}
