package menu.widgets;

import utils.Direction4;

/**
 * A widget that directional input can move focus between.
 */
public interface INavigatable {
    /** Return null if there is no corresponding neighbor.*/
    INavigatable getNeighbor(Direction4 dir);

    /**
     * Hands focus to the given widget; it must not be null.
     */
    void navigateTo(INavigatable to);

    boolean capturesInput();

    void setFocus();

    void activate();
}
