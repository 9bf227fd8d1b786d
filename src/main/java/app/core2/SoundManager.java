/*
 * Loads the three gameplay sound effects into an array indexed by SoundIds, whose constants follow
 * the order of PATHS; play and stop do nothing before init has run or after release.
 */
package app.core2;

import app.core2.com.renderedideas.platform.Sound;

/**
 * The game's sound effects, by SoundIds. No method throws: without audio the game stays silent.
 */
public final class SoundManager {

    private static final String[] PATHS = {"/Audio/GamePlay/death.wav", "/Audio/GamePlay/gameover.wav", "/Audio/GamePlay/run.wav"};

    private static Sound[] sounds;

    public static void init() {
        // Closes any earlier set first, so calling init twice leaves no player open.
        release();
        sounds = new Sound[PATHS.length];
        for (int i = 0; i < PATHS.length; i++) {
            sounds[i] = new Sound(100, PATHS[i], 1);
        }
    }

    public static void play(int id) {
        if (sounds != null) {
            sounds[id].play();
        }
    }

    public static void stop(int id) {
        if (sounds != null) {
            sounds[id].stop();
        }
    }

    public static void release() {
        if (sounds != null) {
            for (int i = 0; i < sounds.length; i++) {
                sounds[i].close();
            }
        }
        sounds = null;
    }
}
