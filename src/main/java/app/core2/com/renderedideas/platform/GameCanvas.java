package app.core2.com.renderedideas.platform;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.core2.GameData;

/**
 * The full-screen game canvas: it repaints about 30 times a second and hands input to the current
 * screen, keys mapped to the game's codes (101/102 soft keys, 103 fire, 104-112 digits 1-9, 113
 * digit 0, 114-117 up, down, left, right), pointer events with id 0.
 */
class GameCanvas extends Canvas implements Runnable {

    private static final int BACK_KEY = -8;

    GameCanvas() {
        setFullScreenMode(true);
    }

    /** The repaint thread. */
    public void run() {
        // The loop ends once destroyApp clears running.
        while (GameMIDlet.instance.running) {
            repaint();
            // serviceRepaints waits for paint to finish, so repaints cannot pile up behind a slow
            // frame.
            serviceRepaints();
            Platform.sleep(GameMIDlet.FRAME_MS);
        }
    }

    protected void paint(Graphics g) {
        GameData.render(g);
    }

    /** The game's code for a device key, or 0 for a key the game does not use. */
    int gameKey(int keyCode) {
        // The raw codes are checked before getGameAction so that digits keep their own codes. On
        // many devices 2, 4, 6 and 8 also map to the directions.
        switch (keyCode) {
            case -6:
                return 101;
            case -7:
                return 102;
            case -5:
                return 103;
            case KEY_NUM0:
                return 113;
        }
        if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM9) {
            // KEY_NUM1 is 49, so KEY_NUM5 (53) gives 104 + 53 - 49 = 108.
            return 104 + keyCode - KEY_NUM1;
        }
        int action;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
        switch (action) {
            case UP:
                return 114;
            case DOWN:
                return 115;
            case LEFT:
                return 116;
            case RIGHT:
                return 117;
            case FIRE:
                return 103;
        }
        return 0;
    }

    protected void keyPressed(int keyCode) {
        // Back is handled before the mapping, so screens never see it as a key.
        if (keyCode == BACK_KEY) {
            GameData.backPressed();
        } else if (gameKey(keyCode) != 0) {
            // Keys that map to 0 never reach the screen.
            GameData.keyPressed(gameKey(keyCode));
        }
    }

    protected void keyReleased(int keyCode) {
        if (gameKey(keyCode) != 0) {
            GameData.keyReleased(gameKey(keyCode));
        }
    }

    protected void pointerPressed(int x, int y) {
        GameData.pointerPressed(0, x, y);
    }

    protected void pointerReleased(int x, int y) {
        GameData.pointerReleased(0, x, y);
    }

    protected void pointerDragged(int x, int y) {
        GameData.pointerDragged(x, y);
    }
}
