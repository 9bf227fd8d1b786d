package app.core2;

/**
 * Static flags that keep their values across screens until they are reassigned.
 */
public final class GameFlags {

    public static boolean inputBlocked;

    /** Hurdles broken by a dash in this level. */
    public static int obstaclesBroken;

    public static boolean powerUpActive;
}
