package app.core2;

/**
 * The sound effects of SoundManager.
 */
public final class SoundIds {

    /**
     * Each id is an index into SoundManager's paths, so the ids and the paths must stay in the
     * same order.
     */
    public static final int DEATH = 0;

    public static final int GAME_OVER = 1;

    /** A footstep, played with each run cycle. */
    public static final int RUN = 2;
}
