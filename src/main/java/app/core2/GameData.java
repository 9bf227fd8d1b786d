package app.core2;

import javax.microedition.lcdui.Graphics;

import app.core2.com.renderedideas.platform.GameMIDlet;
import app.core2.com.renderedideas.platform.Sound;
import app.core2.com.renderedideas.platform.Storage;

/**
 * The game's shared data and its screens: changeScreen asks for a screen (1000 main menu, 2000 a
 * new game, 5000 the high scores), and the update thread switches to it between two frames,
 * releasing the old screen before it builds the new one. Input and painting reach the current
 * screen here.
 */
public final class GameData {

    private static final Object lock = new Object();

    private static Screen screen;

    /**
     * 0 means no switch is pending, so changeScreen(0) withdraws a pending request.
     */
    private static int nextScreen;

    public static Sound clickSound;

    public static BitmapFont defaultFont;

    public static String userName;

    public static int topScore;

    public static int totalCoins;

    /** Loads what every screen shares and reads the stored name, top score and coins. */
    public static void start() {
        defaultFont = new BitmapFont("font/fonts");
        clickSound = new Sound(100, "/Audio/click.wav", 1);
        userName = Storage.read("userName");
        topScore = readInt("topScore");
        totalCoins = readInt("StoredCoins");
        // Needs AppConfig's screen size set first. Only devices without touch get a cursor, placed
        // at the screen centre.
        InputHandler.cursor = GameMIDlet.instance.isTouchSupported() ? null
                : new Vector2(AppConfig.screenWidth / 2, AppConfig.screenHeight / 2);
    }

    private static int readInt(String key) {
        String value = Storage.read(key);
        // A missing key counts as 0; a stored value that is not a number throws.
        return value == null ? 0 : Integer.parseInt(value);
    }

    public static void changeScreen(int id) {
        nextScreen = id;
    }

    /** One frame: a switch to the screen asked for, if any, else an update of the current screen. */
    public static void update() {
        if (nextScreen != 0) {
            // Render and input take the same lock, so they never reach a released or half-built
            // screen.
            synchronized (lock) {
                int id = nextScreen;
                // Cleared before the old screen is released and the new one shown, so a
                // changeScreen made by either is kept for the next frame.
                nextScreen = 0;
                if (screen != null) {
                    screen.releaseResources();
                }
                // Cleared first, so a failing constructor leaves no released screen in place.
                screen = null;
                // Any id other than 2000 and 5000 opens the main menu.
                screen = id == 2000 ? new GameplayScreen() : id == 5000 ? (Screen) new HighScoreScreen() : new MainMenu();
                screen.onShow();
            }
        } else if (screen != null) {
            // The frame that switches does not update, so a new screen's first update comes one
            // frame after onShow.
            screen.update();
        }
    }

    public static void playClick() {
        // Does nothing until start has made the sound.
        if (clickSound != null) {
            clickSound.play();
        }
    }

    public static void render(Graphics g) {
        synchronized (lock) {
            if (screen != null) {
                screen.render(g);
            }
        }
    }

    public static void keyPressed(int key) {
        synchronized (lock) {
            if (screen != null) {
                screen.onKeyPressed(key);
            }
        }
    }

    public static void keyReleased(int key) {
        synchronized (lock) {
            if (screen != null) {
                screen.onKeyReleased(key);
            }
        }
    }

    public static void backPressed() {
        synchronized (lock) {
            if (screen != null) {
                screen.onBackPressed();
            }
        }
    }

    public static void pointerPressed(int id, int x, int y) {
        synchronized (lock) {
            if (screen != null) {
                screen.onPointerPressed(id, x, y);
            }
        }
    }

    public static void pointerReleased(int id, int x, int y) {
        synchronized (lock) {
            if (screen != null) {
                screen.onPointerReleased(id, x, y);
            }
        }
    }

    public static void pointerDragged(int x, int y) {
        synchronized (lock) {
            if (screen != null) {
                screen.onPointerDragged(x, y);
            }
        }
    }

    public static void pause() {
        synchronized (lock) {
            if (screen != null) {
                screen.onPause();
            }
        }
    }

    public static void resume() {
        synchronized (lock) {
            if (screen != null) {
                screen.onResume();
            }
        }
    }
}
