/*
 * Plays frame animations for an Entity. Each addFrames call appends one animation, numbered from 0
 * in call order, and stores its per-frame times and its largest frame size. setAnim picks an
 * animation and a loop count. update, driven by the wall clock, moves currentFrame forward and
 * calls the listener's onEvent with the animation index when the loops run out. Callers such as
 * Building read frames, currentAnim and currentFrame directly to draw the current cell.
 */
package app.core;

import app.core.com.renderedideas.game.GameImage;
import app.core.com.renderedideas.game.MapCell;

public class Animator {

    /**
     * One row per animation in the order added; each row holds that animation's cells in play
     * order.
     */
    MapCell[][] frames;

    int[][] frameDurations;

    /**
     * Time of the last frame change; update measures elapsed time from here, and setAnim does not
     * reset it.
     */
    private long lastFrameTime;

    private int[] frameWidths;

    private int[] frameHeights;

    int currentAnim;

    int currentFrame;

    /**
     * Loops still to play; update stops advancing at 0, and a start of -1 counts down to -2 and
     * below without reaching 0, so it loops on.
     */
    private int loopsLeft;

    private Entity listener;

    public Animator(Entity listener) {
        frames = new MapCell[1][];
        frameDurations = new int[1][];
        frameWidths = new int[1];
        frameHeights = new int[1];
        lastFrameTime = System.currentTimeMillis();
        loopsLeft = -1;
        this.listener = listener;
    }

    // Adds an animation whose frames are whole images; the duration is split evenly over the frames.
    public final void addFrames(GameImage[] imgs, int duration) {
        // The constructor's single row starts null, so the first animation fills index 0 and each
        // later call grows all four arrays by one slot.
        if (frames[(frames.length - 1)] != null) {
            frames = Bounds.expandCellRows(frames, 1);
            frameDurations = Bounds.expandIntRows(frameDurations, 1);
            frameWidths = Bounds.expandIntArray(frameWidths, 1);
            frameHeights = Bounds.expandIntArray(frameHeights, 1);
        }

        MapCell[] cells = new MapCell[imgs.length];
        for (int i = 0; i < imgs.length; i++) {
            cells[i] = new MapCell();
            cells[i].image = imgs[i];
            cells[i].srcX = 0;
            cells[i].srcY = 0;
            cells[i].width = imgs[i].getWidth();
            cells[i].height = imgs[i].getHeight();
        }
        frames[frames.length - 1] = cells;

        int maxWidth = 0;
        int maxHeight = 0;
        int[] dur = new int[imgs.length];
        for (int i = 0; i < imgs.length; i++) {
            try {
                // Integer division: 1000 ms over 3 frames gives 333 ms each; an empty array skips
                // the loop, so nothing divides by zero.
                dur[i] = (duration / imgs.length);

                int w = imgs[i].getWidth();
                if (w > maxWidth) {
                    maxWidth = w;
                }

                int h = imgs[i].getHeight();
                if (h > maxHeight) {
                    maxHeight = h;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        frameDurations[(frameDurations.length - 1)] = dur;
        frameWidths[(frames.length - 1)] = maxWidth;
        frameHeights[(frames.length - 1)] = maxHeight;

    }

    // Adds an animation from ready-made cells; the duration is split evenly over the frames.
    public final void addFrames(MapCell[] cells, int dur) {
        if (frames[(frames.length - 1)] != null) {
            frames = Bounds.expandCellRows(frames, 1);
            frameDurations = Bounds.expandIntRows(frameDurations, 1);
            frameWidths = Bounds.expandIntArray(frameWidths, 1);
            frameHeights = Bounds.expandIntArray(frameHeights, 1);
        }

        frames[frames.length - 1] = cells;

        int maxWidth = 0;
        int maxHeight = 0;
        int[] times = new int[cells.length];
        for (int i = 0; i < cells.length; i++) {
            try {
                times[i] = (dur / cells.length);

                // The size taken is that of the cell's whole image, not the cell's own width.
                int w = cells[i].image.getWidth();
                if (w > maxWidth) {
                    maxWidth = w;
                }

                int h = cells[i].image.getHeight();
                if (h > maxHeight) {
                    maxHeight = h;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        frameDurations[(frameDurations.length - 1)] = times;
        frameWidths[(frames.length - 1)] = maxWidth;
        frameHeights[(frames.length - 1)] = maxHeight;
    }

    public final void setAnim(int anim, boolean restart, int loopCount) {
        // The frame goes back to 0 when the animation changes or restart is true; re-selecting the
        // running animation with restart false keeps its frame.
        if ((currentAnim == anim && restart) || currentAnim != anim) {
            currentFrame = 0;
            loopsLeft = loopCount;
        }

        currentAnim = anim;
        loopsLeft = loopCount;
    }

    // A frame duration of -1 holds the current frame; when the last loop ends,
    // the listener is told which animation finished and the last frame stays.
    public final void update() {
        long ct = System.currentTimeMillis();
        if (frameDurations[currentAnim][currentFrame] == -1) {
            return;
        }
        // With loopCount 1 on a 3-frame animation, once frame 2 times out currentFrame reaches 3,
        // loopsLeft falls to 0, the listener gets onEvent(anim) and the frame is set back to 2.
        if (ct - lastFrameTime > frameDurations[currentAnim][currentFrame] && loopsLeft != 0) {
            currentFrame++;
            lastFrameTime = ct;

            if (currentFrame >= frames[currentAnim].length) {
                loopsLeft--;
                if (loopsLeft == 0) {
                    listener.onEvent(currentAnim);
                    currentFrame = frames[currentAnim].length - 1;
                } else {
                    currentFrame = 0;
                }
            }
        }
    }

    public final void release() {
        frames = null;
        listener = null;
        frameDurations = null;
    }

    /**
     * Reads the current cell, so this needs an animation already added and selected.
     */
    final int getFrameWidth() {
        return frames[currentAnim][currentFrame].width;

    }

    final int getFrameHeight() {
        return frames[currentAnim][currentFrame].height;

    }

    /**
     * Leaves every array null, so addFrames and update fail on an animator built this way.
     */
    public Animator() {
    }
}
