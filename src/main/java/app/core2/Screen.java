package app.core2;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game (menu, play, high scores). GameData runs the current one.
 */
public abstract class Screen {

    public abstract void update();

    public abstract void render(Graphics g);

    public abstract void onKeyPressed(int key);

    public abstract void onKeyReleased(int key);

    /**
     * The id is 0 for pointer events from GameCanvas. MainMenu passes the key code when a key taps
     * at the cursor.
     */
    public abstract void onPointerPressed(int id, int x, int y);

    public abstract void onPointerReleased(int id, int x, int y);

    /**
     * Drags matter to few screens, so by default they are ignored.
     */
    public void onPointerDragged(int x, int y) {
    }

    /** The device's Back key. */
    public void onBackPressed() {
    }

    /** Called once the screen has become the current one. */
    public void onShow() {
    }

    public void onCommand(int id) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** Called before the next screen is built. */
    public void releaseResources() {
    }
}
