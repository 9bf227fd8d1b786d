package app.core2;

import javax.microedition.lcdui.Graphics;

import app.core2.com.renderedideas.platform.Image;

/**
 * The cursor of devices without touch: the arrow keys move it (a step on each press, then on
 * every frame while held) and the screens treat fire at the cursor as a tap. It is null on touch
 * devices.
 */
public final class InputHandler {

    private static final int STEP = 4;

    public static Vector2 cursor;

    private static int moveX;

    private static int moveY;

    public static void update() {
        if (cursor != null) {
            // The cursor is clamped to the screen: 0 to width - 1 and 0 to height - 1.
            cursor.x = Math.max(0, Math.min(AppConfig.screenWidth - 1, cursor.x + moveX * STEP));
            cursor.y = Math.max(0, Math.min(AppConfig.screenHeight - 1, cursor.y + moveY * STEP));
        }
    }

    public static void render(Graphics g) {
        if (cursor != null) {
            Image.fillRect(g, (int) cursor.x - 2, (int) cursor.y - 2, 5, 5, 255, 0, 0);
        }
    }

    /**
     * Codes 114 to 117 are up, down, left and right. A press moves the cursor one step at once,
     * and update() keeps it moving every frame while the key is held.
     */
    public static void keyPressed(int key) {
        if (key == 114) {
            moveY = -1;
        } else if (key == 115) {
            moveY = 1;
        } else if (key == 116) {
            moveX = -1;
        } else if (key == 117) {
            moveX = 1;
        }
        update();
    }

    /**
     * Releasing either key of an axis stops that axis, even while the opposite key is still down.
     */
    public static void keyReleased(int key) {
        if (key == 114 || key == 115) {
            moveY = 0;
        } else if (key == 116 || key == 117) {
            moveX = 0;
        }
    }
}
