package app.core;

import java.util.Hashtable;

import app.core.com.renderedideas.game.SoundClip;
import app.core.com.renderedideas.game.SoundEntry;

/**
 * The game's music and sound effects, the effects kept by their MessageIds event id.
 */
final class AudioManager {

    static SoundClip backgroundSound;

    /** True when sound is off: no effect plays. */
    static boolean muted;

    private static final Hashtable effects = new Hashtable();

    static void loadSounds() {
        muted = !GameManager.soundEnabled;
        effects.put(MessageIds.START_EVENT, new SoundEntry("/audio/powerup.wav", 1));
        effects.put(MessageIds.HELP_EVENT, new SoundEntry("/audio/destroy_soft_objects.wav", 1));
        effects.put(MessageIds.MENU_EVENT, effects.get(MessageIds.HELP_EVENT));
        effects.put(MessageIds.SCORE_EVENT, new SoundEntry("/audio/destroy_hard_objects.wav", 1));
        effects.put(MessageIds.EXIT_EVENT, new SoundEntry("/audio/jump.wav", 1));
        effects.put(MessageIds.RETRY_EVENT, effects.get(MessageIds.EXIT_EVENT));
        effects.put(MessageIds.RESUME_EVENT, new SoundEntry("/audio/dash.wav", 1));
        effects.put(MessageIds.PAUSE_EVENT, new SoundEntry("/audio/die.wav", 1));
        backgroundSound = new SoundClip(100, "/audio/menu", -1);
    }

    static void releaseSounds() {
        for (java.util.Enumeration e = effects.elements(); e.hasMoreElements(); ) {
            ((SoundClip) e.nextElement()).close();
        }
        effects.clear();
        if (backgroundSound != null) {
            backgroundSound.close();
            backgroundSound = null;
        }
    }

    /** Plays the effect of the event. */
    static void pauseSound(Integer id) {
        SoundClip effect = (SoundClip) effects.get(id);
        if (!muted && effect != null) {
            effect.play();
        }
    }

    /** Stops the effect of the event (the dash sound when a dash is cut short). */
    static void resumeSound(Integer id) {
        stopSound(id);
    }

    static void stopSound(Integer id) {
        SoundClip effect = (SoundClip) effects.get(id);
        if (effect != null) {
            effect.stop();
        }
    }

    /** Makes path the event's effect and plays it. */
    static void playSound(Integer id, int volume, String path, int loops) {
        SoundClip effect = new SoundEntry(path, loops);
        effects.put(id, effect);
        if (!muted) {
            effect.play();
        }
    }
}
