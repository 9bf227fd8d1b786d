package app.core2;

/**
 * The closing cutscene of a story level: set when the map's end comes into view; the player then
 * runs off the right edge of the screen.
 */
public final class Cutscene {

    /**
     * While true, GameLevel neither scrolls the map nor follows the player up and down.
     */
    public static boolean playing;
}
