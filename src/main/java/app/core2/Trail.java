package app.core2;

/**
 * One image of the trail the player leaves while dashing.
 */
public final class Trail {

    public final Vector2 position = new Vector2();

    public boolean shown;

    /**
     * This only hides the part; its position keeps its last value.
     */
    public void reset() {
        shown = false;
    }
}
