package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for views. The manager calls these lifecycle, per-frame paint and update, and input
 * callbacks on the current screen.
 */
public abstract class Screen {

    public abstract void onPointerReleased();

    public abstract void onHide();

    public abstract void onResume();

    // cleanup tasks
    public abstract void release();

    public abstract void onBack();

    public abstract void update(float t);


    //called when the screen needs to be redrawn
    public abstract void paint(Graphics g);

    //callback for key presses
    public abstract void onKeyPressed(int keyCode);

    //    callback for touch-screen pointer interaction
    public abstract void onPointerPressed(int x, int y);

    //    callback for touch-screen pointer interaction
    public abstract void onPointerDragged(int x, int y);

}
