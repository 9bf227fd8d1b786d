package app.core.com.renderedideas.game;

import java.util.Vector;

/**
 * A sound effect (WAV), given by its whole path.
 */
public class SoundEntry extends SoundClip {

    private static final Vector loaded = new Vector();

    public SoundEntry(String path, int loops) {
        super(100, path, "audio/x-wav", loops);
    }

    /** Loads an effect once and returns its id. */
    public static int load(String path) {
        loaded.addElement(new SoundEntry(path, 1));
        return loaded.size() - 1;
    }
}
