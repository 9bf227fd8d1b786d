package app.core2;

import javax.microedition.lcdui.Graphics;

import app.core2.com.renderedideas.platform.Image;

/**
 * The player's animations: one row of frames per animation id, each frame shown for three game
 * frames.
 */
public final class Animation {

    /**
     * With 4 frames, one cycle lasts 12 game frames.
     */
    private static final int TICKS = 3;

    /** The animation playing. */
    public int state;

    private final Image[][] frames;

    private int frame;

    private int ticks;

    private boolean once;

    Animation(Image[][] frames) {
        this.frames = frames;
    }

    /**
     * Plays animation id from its first frame (if it is not already playing, or restart); loops 0
     * plays it once and holds its last frame, any other value repeats it.
     */
    public void setAnimation(int id, boolean restart, int loops) {
        // The same id without restart keeps the current frame, so calling this every frame does
        // not freeze the animation.
        if (id != state || restart) {
            state = id;
            frame = 0;
            ticks = 0;
        }
        // Set on every call, even when the animation keeps playing.
        once = loops == 0;
    }

    /** One game frame; true when the animation has just gone back to its first frame. */
    boolean update() {
        if (++ticks < TICKS) {
            return false;
        }
        ticks = 0;
        if (frame + 1 < frames[state].length) {
            frame++;
            return false;
        }
        // Holds the last frame and never reports a wrap.
        if (once) {
            return false;
        }
        frame = 0;
        return true;
    }

    public int getWidth() {
        return frames[state][frame].getWidth();
    }

    public int getHeight() {
        return frames[state][frame].getHeight();
    }

    /** Draws the frame centred on (x, y). */
    void render(Graphics g, float x, float y) {
        Image.draw(g, frames[state][frame], (int) x - getWidth() / 2, (int) y - getHeight() / 2);
    }
}
