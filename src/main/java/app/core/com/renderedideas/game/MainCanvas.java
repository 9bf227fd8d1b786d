/*
 * Each input callback turns a device key into a game code or passes the pointer coordinates on,
 * then calls the GameManager while holding its lock, the same lock the game thread holds while
 * updating; paint takes it too. Each handler except processKey does nothing while the manager is
 * still null, before startApp has built it. hideNotify and showNotify pause and resume the game.
 */
package app.core.com.renderedideas.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.core.GameManager;

/**
 * The full-screen game canvas: it paints the current view and hands input to the GameManager,
 * keys mapped to the game's key codes (101/102 soft keys, 103 fire, 104-112 digits 1-9, 113
 * digit 0, 114-117 up, down, left, right; 118-121 swipes left, right, up, down).
 */
public class MainCanvas extends Canvas {

    /**
     * The device's back key, handled apart from the game codes.
     */
    private static final int BACK_KEY = -8;

    private final GameMIDlet midlet;

    MainCanvas(GameMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    protected void paint(Graphics g) {
        GameManager manager = midlet.manager;
        if (manager != null) {
            synchronized (manager) {
                manager.paint(g);
            }
        }
    }

    /** The game's code for a device key, or 0 for a key the game does not use. */
    int gameKey(int keyCode) {
        switch (keyCode) {
            // These raw device codes are checked before getGameAction, so they always map to these
            // fixed game codes.
            case -6:
                return 101;
            case -7:
                return 102;
            case -5:
                return 103;
            case KEY_NUM0:
                return 113;
        }
        // KEY_NUM1 to KEY_NUM9 are consecutive codes, so KEY_NUM5 gives 104 + 4 = 108.
        if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM9) {
            return 104 + keyCode - KEY_NUM1;
        }
        int action;
        try {
            // getGameAction throws IllegalArgumentException for a code that is not a valid key,
            // and that key is then ignored.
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
            // A key whose game action is FIRE gets the same code 103 as the select key.
            case FIRE:
                return 103;
        }
        return 0;
    }

    /** Swipes go to handleSwipe, other codes to keyPressed. */
    public void processKey(int code) {
        // No null check here, so a caller must make sure the manager exists.
        GameManager manager = midlet.manager;
        synchronized (manager) {
            // gameKey never returns 118 to 121, so swipe codes reach this branch only from other
            // callers.
            if (code >= 118 && code <= 121) {
                manager.handleSwipe(code);
            } else {
                manager.keyPressed(code);
            }
        }
    }

    protected void keyPressed(int keyCode) {
        if (midlet.manager == null) {
            return;
        }
        // Back goes to onBackKey and never through gameKey or processKey.
        if (keyCode == BACK_KEY) {
            synchronized (midlet.manager) {
                midlet.manager.onBackKey();
            }
        } else if (gameKey(keyCode) != 0) {
            processKey(gameKey(keyCode));
        }
    }

    protected void keyReleased(int keyCode) {
        GameManager manager = midlet.manager;
        // Keys that map to 0 are dropped, as they are on press.
        if (manager != null && gameKey(keyCode) != 0) {
            synchronized (manager) {
                manager.keyReleased(gameKey(keyCode));
            }
        }
    }

    protected void keyRepeated(int keyCode) {
        GameManager manager = midlet.manager;
        if (manager != null && gameKey(keyCode) != 0) {
            synchronized (manager) {
                manager.keyRepeated(gameKey(keyCode));
            }
        }
    }

    protected void pointerPressed(int x, int y) {
        GameManager manager = midlet.manager;
        if (manager != null) {
            synchronized (manager) {
                manager.pointerPressed(x, y);
            }
        }
    }

    protected void pointerReleased(int x, int y) {
        GameManager manager = midlet.manager;
        if (manager != null) {
            synchronized (manager) {
                manager.pointerReleased(x, y);
            }
        }
    }

    protected void pointerDragged(int x, int y) {
        GameManager manager = midlet.manager;
        if (manager != null) {
            synchronized (manager) {
                manager.pointerDragged(x, y);
            }
        }
    }

    protected void hideNotify() {
        GameManager manager = midlet.manager;
        if (manager != null) {
            synchronized (manager) {
                manager.pause();
            }
        }
    }

    protected void showNotify() {
        GameManager manager = midlet.manager;
        if (manager != null) {
            synchronized (manager) {
                manager.resume();
            }
        }
    }
}
