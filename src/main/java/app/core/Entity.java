package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * Something on the play field: its position is the centre of its current frame, and bounds is
 * its hit box.
 */
public abstract class Entity {

    int type;

    Animator animator;

    /**
     * This is the centre of the current frame; Bounds.fitTo reads it together with insetX and
     * insetY.
     */
    float x, y;

    float velX, velY;

    /** Set when the entity is to leave the play field; EffectsManager.renderAll drops it. */
    boolean removed;

    /**
     * Nothing in this class refits bounds after x, y or the frame change.
     */
    Bounds bounds;

    /** The insets of the hit box, in percent of the frame's width and height. */
    int insetX, insetY;

    public abstract void update(float dt);

    public abstract void paint(Graphics g);

    public abstract boolean collidesWith(Entity other);

    /** Called by the animator with the number of the animation that ended. */
    public abstract void onEvent(int id);
}
