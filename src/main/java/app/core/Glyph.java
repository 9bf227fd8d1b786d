package app.core;

import app.core.com.renderedideas.game.GameImage;

/**
 * One character of a FontSet: its image, how far the pen moves after it, and its vertical
 * offset.
 */
final class Glyph {

    GameImage image;

    /**
     * Pixels the pen moves after this glyph, which is held apart from the image width.
     */
    int advance;

    int offsetY;
}
