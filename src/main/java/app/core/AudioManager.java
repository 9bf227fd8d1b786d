/*
 * Loads the effects into a table keyed by sound id and the menu music into backgroundSound, plays
 * and stops effects by id, and closes them all on release. loadSounds has to run before playEffect
 * or stopSound find anything. muted, copied from the game's sound setting in loadSounds, only
 * keeps sounds from starting; stopSound ignores it.
 */
package app.core;

import java.util.Hashtable;

import app.core.com.renderedideas.game.SoundClip;
import app.core.com.renderedideas.game.SoundEntry;

/**
 * The game's music and sound effects, the effects kept by their MessageIds sound id.
 */
final class AudioManager {

    static SoundClip backgroundSound;

    /** True when sound is off: no effect plays. */
    static boolean muted;

    /**
     * Maps sound ids to clips; two ids can map to one clip object.
     */
    private static final Hashtable effects = new Hashtable();

    static void loadSounds() {
        // Read once here, so muted does not follow later changes to GameManager.soundEnabled
        // unless it is set again.
        muted = !GameManager.soundEnabled;
        effects.put(MessageIds.POWERUP_SOUND, new SoundEntry("/audio/powerup.wav", 1));
        effects.put(MessageIds.SOFT_DESTROY_SOUND, new SoundEntry("/audio/destroy_soft_objects.wav", 1));
        // The jet id reuses the soft-destroy clip instead of loading the file a second time.
        effects.put(MessageIds.JET_DESTROY_SOUND, effects.get(MessageIds.SOFT_DESTROY_SOUND));
        effects.put(MessageIds.HARD_DESTROY_SOUND, new SoundEntry("/audio/destroy_hard_objects.wav", 1));
        effects.put(MessageIds.JUMP_SOUND, new SoundEntry("/audio/jump.wav", 1));
        // The boost jump reuses the jump clip object.
        effects.put(MessageIds.BOOST_JUMP_SOUND, effects.get(MessageIds.JUMP_SOUND));
        effects.put(MessageIds.DASH_SOUND, new SoundEntry("/audio/dash.wav", 1));
        effects.put(MessageIds.DIE_SOUND, new SoundEntry("/audio/die.wav", 1));
        backgroundSound = new SoundClip(100, "/audio/menu", -1);
    }

    static void releaseSounds() {
        for (java.util.Enumeration e = effects.elements(); e.hasMoreElements(); ) {
            ((SoundClip) e.nextElement()).close();
        }
        // Emptied so a later loadSounds starts from an empty table.
        effects.clear();
        if (backgroundSound != null) {
            backgroundSound.close();
            backgroundSound = null;
        }
    }

    /** Plays the effect of the sound id. */
    static void playEffect(Integer id) {
        SoundClip effect = (SoundClip) effects.get(id);
        // An id with no clip is ignored instead of failing.
        if (!muted && effect != null) {
            effect.play();
        }
    }

    static void stopSound(Integer id) {
        SoundClip effect = (SoundClip) effects.get(id);
        if (effect != null) {
            effect.stop();
        }
    }

    /** Makes path the sound id's effect and plays it. */
    static void playSound(Integer id, int volume, String path, int loops) {
        SoundClip effect = new SoundEntry(path, loops);
        // Replaces any clip already stored under the id.
        effects.put(id, effect);
        if (!muted) {
            effect.play();
        }
    }
}
