package app.core2;

import javax.microedition.lcdui.Graphics;

/**
 * A thing in the level, placed by the centre of its image in screen coordinates.
 */
public abstract class GameObject {

    /**
     * The centre of the object's image, in screen pixels.
     */
    public Vector2 position;

    /** Set once the object is done with; GameManager then drops it. */
    public boolean removed;

    public abstract void update();

    public abstract void render(Graphics g);

    /**
     * GameManager calls this with the player only.
     */
    public abstract boolean collidesWith(GameObject other);

    /**
     * GameManager sends 0 when the player runs into the object.
     */
    public abstract void onMessage(int message);
}
