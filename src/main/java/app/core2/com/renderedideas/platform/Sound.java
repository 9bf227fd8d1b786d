package app.core2.com.renderedideas.platform;

/**
 * A sound effect (WAV), given by its whole path; each play starts it from the beginning.
 */
public class Sound extends Music {

    public Sound(int volume, String path, int loops) {
        super(volume, path, "audio/x-wav", loops);
    }

    public void play() {
        // Stopped first so a play while the sound is still going starts over from the beginning.
        stop();
        super.play();
    }
}
