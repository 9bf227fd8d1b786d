package app.core2;

import app.core2.com.renderedideas.platform.Storage;

/**
 * The story levels: level n plays /map/Level&lt;n&gt;.dat; levels past the last map play the last
 * map again.
 */
public final class GameConfig {

    /** The run speed of each map, in pixels a frame. */
    private static final int[] RUN_SPEEDS = {4, 5};

    public static int currentLevel = 1;

    /** The run speed of the level being loaded. */
    static int runSpeed = RUN_SPEEDS[0];

    private static int mapNumber() {
        // Clamped to the maps there are: level 0 plays map 1, and level 5 plays map 2.
        return Math.max(1, Math.min(currentLevel, RUN_SPEEDS.length));
    }

    public static String getMapPath() {
        return "/map/Level" + mapNumber() + ".dat";
    }

    public static void loadLevelAttributes() {
        // Must run before a GameLevel is made, because its constructor takes the speed from
        // runSpeed.
        runSpeed = RUN_SPEEDS[mapNumber() - 1];
    }

    /** Keeps the best number of stars of the current level. */
    public static void saveStars(int stars) {
        // Kept per level number, so levels sharing a map keep separate records.
        String best = Storage.read("stars" + currentLevel);
        if (best == null || Integer.parseInt(best) < stars) {
            Storage.write("stars" + currentLevel, String.valueOf(stars));
        }
    }

    public static String getScrollingBackgroundPath() {
        return "bg.png";
    }

    public static String getBackgroundImagePath() {
        return "bg2.png";
    }
}
