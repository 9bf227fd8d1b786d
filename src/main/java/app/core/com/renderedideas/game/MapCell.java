/*
 * Holds the region of an image that a frame draws from, builds whole-image frames from an animated
 * GIF resource, and makes mirrored copies of a frame set. GameImage.draw reads srcX, srcY, width
 * and height to cut that region out.
 */
package app.core.com.renderedideas.game;

import java.io.DataInputStream;
import java.io.InputStream;

import app.core.GifDecoder;

/**
 * One animation frame: a region of an image.
 */
public class MapCell {

    public GameImage image;

    public int srcX;

    public int srcY;

    public int width;

    public int height;

    /** Every frame of path + ".gif", one whole-image cell per frame. */
    public static MapCell[] loadFrames(String path) {
        InputStream in = MapCell.class.getResourceAsStream(path + ".gif");
        // A missing resource fails here at once instead of inside the decoder.
        if (in == null) {
            throw new RuntimeException("Cannot load frames " + path + ".gif");
        }
        GifDecoder decoder = new GifDecoder();
        decoder.decode(new DataInputStream(in));
        MapCell[] cells = new MapCell[decoder.getFrameCount()];
        for (int i = 0; i < cells.length; i++) {
            // Each decoded frame is its own image, so its cell starts at 0, 0 and covers the whole
            // image.
            cells[i] = cell(new GameImage(decoder.getFrame(i)), 0, 0);
        }
        return cells;
    }

    /** The frames flipped left to right, each keeping its place in the set. */
    public static MapCell[] flipFrames(MapCell[] frames) {
        MapCell[] flipped = new MapCell[frames.length];
        for (int i = 0; i < frames.length; i++) {
            MapCell frame = frames[i];
            // The region moves to its mirrored place: in a 64-wide image, a 16-wide region at x 16
            // flips to 64 - 16 - 16 = 32.
            flipped[i] = cell(GameImage.mirror(frame.image), frame.image.getWidth() - frame.srcX - frame.width, frame.srcY);
            // cell sizes the region to the whole mirrored image, so the original region's size is
            // put back.
            flipped[i].width = frame.width;
            flipped[i].height = frame.height;
        }
        return flipped;
    }

    private static MapCell cell(GameImage image, int srcX, int srcY) {
        MapCell cell = new MapCell();
        cell.image = image;
        cell.srcX = srcX;
        cell.srcY = srcY;
        cell.width = image.getWidth();
        cell.height = image.getHeight();
        return cell;
    }
}
