package app.core2;

/**
 * The player's collision box, centred on its position (moved by dx, dy).
 */
public final class Collision {

    private GameLevel owner;

    private int dx;

    private int dy;

    private int width;

    private int height;

    /** Follows owner, sized from its current animation frame. */
    public void attach(GameLevel owner, int dx, int dy) {
        this.owner = owner;
        this.dx = dx;
        this.dy = dy;
        // The size is taken once here; later frames of other sizes do not change it.
        width = owner.animation.getWidth();
        height = owner.animation.getHeight();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Whether the box meets the w x h box centred on (x, y). */
    public boolean overlaps(float x, float y, int w, int h) {
        // True when the centres are closer than half the summed sizes. Widths 20 and 10 overlap 14
        // apart, but not 15 apart.
        return Math.abs(owner.position.x + dx - x) * 2 < width + w && Math.abs(owner.position.y + dy - y) * 2 < height + h;
    }
}
