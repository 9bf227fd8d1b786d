package app.core2;

/**
 * Static, so the count stays until something sets it back to 0.
 */
public final class GameCounters {

    /** Gems collected in this level. */
    public static int gemsCollected;
}
