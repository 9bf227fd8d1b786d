/*
 * Runs the game through one current Screen at a time. It forwards ticks, painting, pause, resume
 * and input to that screen and swaps screens by name in switchView, starting from the logo screen
 * that init creates. Shared statics hold the screen size, fonts, sound flags and the selector
 * cursor for non-touch devices. Stored values are seeded with defaults on first run. Input
 * coordinates are gathered into a seed for a device id that is saved to storage once.
 */
package app.core;

import app.core.com.renderedideas.game.AppEvents;
import app.core.com.renderedideas.game.GameImage;
import app.core.com.renderedideas.game.GameMIDlet;
import app.core.com.renderedideas.game.GameStorage;
import app.core.com.renderedideas.game.SoundClip;
import app.core.com.renderedideas.game.SoundEntry;

import javax.microedition.lcdui.Graphics;

public final class GameManager {

    public boolean inputLocked;

    public static int clickSoundId = 0;

    public static boolean soundEnabled = true;

    public static boolean playerCrashing;

    public static boolean menuMusicPlaying;

    /**
     * Set once in the constructor from the MIDlet's display size and read by views such as
     * LogoView.
     */
    static int screenHeight;

    static int screenWidth;

    private Screen currentView;

    public static String topName;

    SoundClip menuMusic;

    SoundEntry clickSound;

    static FontSet smallFont;

    static FontSet whiteFont;

    private boolean hasUuid;

    private String uuidSeed;

    private String uuid;

    private boolean debugEnabled;

    static int clickSoundIdCopy;

    private GameImage selectorImage;

    /**
     * Selector position; paint draws the selector image with its right edge at posX.
     */
    static Point2i cursorPos;

    static boolean showSelector;

    static int selectorStop;

    public static int hitMarkerWidth;

    public static int hitMarkerHeight;

    public GameManager() {
        screenHeight = GameMIDlet.instance.getHeight();
        screenWidth = GameMIDlet.instance.getWidth();

        // Devices without a touch screen get an on-screen selector cursor.
        if (!SpriteMover.hasTouchScreen()) {
            cursorPos = new Point2i(0, 0);
            selectorImage = new GameImage("/images/gui/selector.png");
        }

        smallFont = new FontSet("/fonts/fonts");
        whiteFont = new FontSet("/fonts/fonts_white");
        hitMarkerWidth = 10;
        hitMarkerHeight = 10;
    }

    public final void init() {
        // Writes defaults on first run, so later reads of topName and topScore find a value.
        topName = GameStorage.read("topName");
        if (topName == null) {
            topName = "Player";
            GameStorage.write("topName", topName);
        }

        String topScore = GameStorage.read("topScore");
        if (topScore == null) {
            GameStorage.write("topScore", "0");
        }

        // Only whether an id is stored matters here; the id itself is not loaded into the uuid
        // field.
        String uuidTmp = GameStorage.read("UUID");
        if (uuidTmp != null) {
            hasUuid = true;
        }

        clickSoundId = SoundEntry.load("/audio/click.wav");

        clickSoundIdCopy = clickSoundId;

        // The first view is the logo screen, which switches to the menu by itself.
        currentView = new LogoView(this);
        try {
            clickSound = new SoundEntry("/audio/click.wav", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppEvents.onAppStart();
    }

    public final void switchView(String viewName) {
        if (currentView != null) {
            // The old view is detached and released first; a name matching no branch leaves
            // currentView null, which update, paint and the input methods then only log.
            Screen tempView = currentView;
            currentView = null;
            tempView.release();
        }

        if (viewName.equalsIgnoreCase("scoreView")) {
            currentView = new HighScoreScreen(this);
        } else if (viewName.equalsIgnoreCase("menuView")) {
            // The menu music is created once and keeps playing across menu screens.
            if (GameManager.menuMusicPlaying || menuMusic != null) {
            } else {
                try {
                    menuMusic = new SoundClip(100, "/audio/menu", -1);
                } catch (Exception ex) {
                    System.out.println(ex);
                }
                // If the clip could not be built, no music plays, yet menuMusicPlaying is still
                // set, so later menu switches do not try again.
                if (menuMusic != null) {
                    menuMusic.play();
                }
                menuMusicPlaying = true;
            }

            currentView = new MenuView(this);
        } else if (viewName.equalsIgnoreCase("aboutView")) {
            currentView = new AboutView(this);
        } else if (viewName.equalsIgnoreCase("helpView")) {
            currentView = new HelpScreen(this);
        } else if (viewName.equalsIgnoreCase("cityView")) {
            // Entering the game stops, closes and drops the clip and clears the flag, so the next
            // menuView builds a new one.
            if (menuMusic != null) {
                menuMusic.stop();
                menuMusic.close();
                menuMusic = null;
                GameManager.menuMusicPlaying = false;
            }
            currentView = new MenuView2(this);
            AppEvents.onGameStart();
        }
    }

    public final void update(float dt) {
        if (debugEnabled) {
            // Debug mode, toggled by key code 110 in keyPressed, stalls every tick for one second.
            SpriteMover.sleep(1000);
        }

        // Exceptions from the view are printed and swallowed, so one bad tick does not stop the
        // game loop.
        try {
            if (currentView != null) {
                currentView.update(dt);
            } else {
                System.out.println("GameManager:update - currentView NULL");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void paint(Graphics g) {
        try {
            if (currentView == null) {
                System.out.println("GameManager:paint - currentView NULL");
                return;
            } else {
                currentView.paint(g);
            }

            // The selector is not drawn over the high score and about screens.
            if (currentView instanceof HighScoreScreen || currentView instanceof AboutView) {
            } else if (!SpriteMover.hasTouchScreen() && GameManager.showSelector) {
                GameImage.draw(g, selectorImage, GameManager.cursorPos.posX - selectorImage.getWidth(),
                        GameManager.cursorPos.posY);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void pause() {
        if (currentView != null) {
            currentView.onHide();
        } else {
            System.out.println("GameManager:pause - currentView NULL");
        }
    }

    public final void resume() {
        if (currentView != null) {
            currentView.onResume();
        } else {
            System.out.println("GameManager:resume - currentView NULL");
        }
    }

    public static void saveTopScore(String name) {
        // Blank or all-space names are ignored; the score written is MenuView2.score at the time
        // of the call, stored as a string.
        if (name.trim().equalsIgnoreCase("")) {
            return;
        }
        topName = name;
        GameStorage.write("topName", name);
        GameStorage.write("topScore", MenuView2.score + "");
    }

    public final void keyPressed(int keyCode) {
        if (keyCode == 110) {
            debugEnabled = !debugEnabled;
        }

        if (currentView != null) {
            currentView.onKeyPressed(keyCode);
        } else {
            System.out.println("GameManager:keyPressed - currentView NULL");
        }

        // cursorPos is created only on devices without a touch screen; there key presses give the
        // seed.
        if (!hasUuid && cursorPos != null) {
            appendUuidSeed(cursorPos.posX, cursorPos.posY);
        }
    }

    public final void keyReleased(int keyCode) {
        if (currentView == null) {
            System.out.println("GameManager:keyReleased - currentView NULL");
        }
    }

    public final void keyRepeated(int keyCode) {
        if (currentView == null) {
            System.out.println("GameManager:keyRepeated - currentView NULL");
        }
    }

    public final void pointerPressed(int x, int y) {
        if (currentView != null) {
            currentView.onPointerPressed(x, y);
        } else {
            System.out.println("GameManager:poinyerPressed - currentView NULL");
        }

        if (!hasUuid) {
            appendUuidSeed(x, y);
        }
    }

    // Collects input coordinates into a seed and stores the id built from it once it is long enough.
    public final void appendUuidSeed(int x, int y) {
        if (!hasUuid) {
            // uuidSeed starts null, so string concatenation begins with "null": (12, 34) gives
            // "null1234" (8 chars), then (5, 6) gives "null123456" (10), then (100, 200) gives
            // "null123456100200" (16), which passes the length check and is saved.
            uuidSeed = uuidSeed + x + y;
        }

        // && binds before ||, so this returns when an id already exists, or when the seed has 13
        // characters or fewer and MenuView has not forced a save.
        if (!MenuView.forceUuidSave && uuidSeed.length() <= 13 || hasUuid) {
            return;
        }
        uuid = SpriteMover.makeToken(uuidSeed);
        hasUuid = true;
        GameStorage.write("UUID", uuid);
        System.out.println("SAVING UUID :  " + uuid);
    }

    public final void pointerReleased(int x, int y) {
        if (currentView != null) {
            // The release coordinates are dropped; the view gets no position.
            currentView.onPointerReleased();
        } else {
            System.out.println("GameManager:pointerReleased - currentView NULL");
        }
    }

    public final void pointerDragged(int x, int y) {
        if (currentView != null) {
            currentView.onPointerDragged(x, y);
        } else {
            System.out.println("GameManager:pointerDragged - currentView NULL");
        }
    }

    public final void onBackKey() {
        if (currentView != null) {
            currentView.onBack();
        } else {
            System.out.println("GameManager:onBackKey - currentView NULL");
        }
    }

    public final void handleSwipe(int direction) {
        if (currentView == null) {
            System.out.println("GameManager:handleSwipe - currentView NULL");
        }
    }

    // True when the point lies strictly on the positive side of every edge of the polygon.
    public static boolean isInsidePolygon(Point2i gamePoint, Point2i[] poly) {
        // For the square (0,0), (10,0), (10,10), (0,10) and point (5,5), each edge from poly[j] to
        // poly[i] gives a cross product of 50, so s reaches 4 and the result is true.
        int s = 0;
        int j = poly.length - 1;

        for (int i = 0; i < poly.length; j = i++) {
            int sign = (poly[i].posX - poly[j].posX) * (gamePoint.posY - poly[j].posY) - (poly[i].posY - poly[j].posY) * (gamePoint.posX - poly[j].posX);
            if (sign > 0) {
                s += 1;
            }
        }

        // A point on an edge gives 0 there and fails; an empty polygon leaves s at 0, which equals
        // its length, so it passes.
        return (s == poly.length);
    }
}
