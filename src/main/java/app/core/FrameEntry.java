package app.core;

import javax.microedition.lcdui.Image;

/**
 * One decoded GIF frame and how long it shows, in milliseconds.
 */
final class FrameEntry {

    Image image;

    int delay;

    /**
     * delay is stored unchecked, so zero or negative values stay.
     */
    FrameEntry(Image image, int delay) {
        this.image = image;
        this.delay = delay;
    }
}
