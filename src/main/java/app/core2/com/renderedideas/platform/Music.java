package app.core2.com.renderedideas.platform;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * A piece of music (MIDI): the path is given without its extension. No method throws: where the
 * device has no audio, the music stays silent and the game goes on.
 */
public class Music {

    private Player player;

    public Music(int volume, String path, int loops) {
        // The path gets ".mid" appended, so "/x" loads "/x.mid".
        this(volume, path + ".mid", "audio/midi", loops);
    }

    Music(int volume, String file, String type, int loops) {
        try {
            // A missing resource gives null here; it is treated like any other failure.
            InputStream in = Music.class.getResourceAsStream(file);
            if (in == null) {
                throw new IllegalArgumentException("no resource");
            }
            player = Manager.createPlayer(in, type);
            // The player is realized before its controls are asked for, since VolumeControl may
            // not be available earlier.
            player.realize();
            // The loop count is as in MMAPI, where -1 repeats forever.
            player.setLoopCount(loops);
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }
        } catch (Throwable e) {
            System.out.println("Sound " + file + " unavailable: " + e);
            player = null;
        }
    }

    /** Plays on from where it stopped (from the start after stop). */
    public void play() {
        try {
            if (player != null) {
                player.start();
            }
        } catch (Throwable e) {
            System.out.println("Sound: " + e);
        }
    }

    /** Stops where it is. */
    public void pause() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Throwable e) {
            System.out.println("Sound: " + e);
        }
    }

    /** Stops and goes back to the start. */
    public void stop() {
        // Stopping first means the next play() starts from the beginning rather than going on
        // mid-piece.
        pause();
        try {
            if (player != null) {
                player.setMediaTime(0);
            }
        } catch (Throwable e) {
            System.out.println("Sound: " + e);
        }
    }

    public void close() {
        try {
            if (player != null) {
                player.close();
            }
        } catch (Throwable e) {
            System.out.println("Sound: " + e);
        }
        // The player is cleared even if close failed, so later calls do nothing.
        player = null;
    }
}
