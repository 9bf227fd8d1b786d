package app.core.com.renderedideas.game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An lcdui Image with the drawing, cutting and mirroring the screens use. Every draw is anchored
 * at the top-left corner.
 */
public class GameImage {

    Image image;

    public GameImage(String path) {
        try {
            image = Image.createImage(path);
        } catch (IOException e) {
            // A missing or unreadable image fails at once as an unchecked exception naming the
            // path.
            throw new RuntimeException("Cannot load image " + path + ": " + e);
        }
    }

    GameImage(Image image) {
        this.image = image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public static void draw(Graphics g, GameImage img, int x, int y) {
        g.drawImage(img.image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** Draws the cell's source region of its image. */
    public static void draw(Graphics g, MapCell cell, int x, int y) {
        // The source region must lie inside the image, or drawRegion throws
        // IllegalArgumentException.
        g.drawRegion(cell.image.image, cell.srcX, cell.srcY, cell.width, cell.height, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void fillRect(Graphics g, int x, int y, int w, int h, int r, int gr, int b) {
        g.setColor(r, gr, b);
        g.fillRect(x, y, w, h);
    }

    /** The image flipped left to right. */
    public static GameImage mirror(GameImage img) {
        // Each call builds a new immutable image; the source is unchanged.
        return new GameImage(Image.createImage(img.image, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR));
    }

    public static GameImage crop(GameImage img, int x, int y, int w, int h) {
        return new GameImage(Image.createImage(img.image, x, y, w, h, Sprite.TRANS_NONE));
    }

    /** cols x rows cells of cellW x cellH from (x, y), row by row. */
    public static GameImage[] crop(GameImage img, int x, int y, int cols, int rows, int cellW, int cellH) {
        // Cells are stored at row * cols + col: with cols 3, row 1 col 2 is cell 5.
        GameImage[] cells = new GameImage[cols * rows];
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                cells[row * cols + col] = crop(img, x + col * cellW, y + row * cellH, cellW, cellH);
            }
        }
        return cells;
    }

    /** The image from (x, y) cut into cols x rows equal cells, row by row. */
    public static GameImage[] split(GameImage img, int x, int y, int cols, int rows) {
        // The cell size uses integer division, so leftover pixels are dropped: a width of 100 in 3
        // columns gives 33-pixel cells and one unused pixel column.
        return crop(img, x, y, cols, rows, (img.getWidth() - x) / cols, (img.getHeight() - y) / rows);
    }

    /** As split, with the columns of each row taken right to left (for mirrored strips). */
    public static GameImage[] splitFlipped(GameImage img, int x, int y, int cols, int rows) {
        GameImage[] cells = split(img, x, y, cols, rows);
        GameImage[] flipped = new GameImage[cells.length];
        for (int i = 0; i < cells.length; i++) {
            // With cols 3, i 0, 1, 2 take cells 2, 1, 0 and i 3 takes 5. Only the order changes;
            // the pixels are not mirrored.
            flipped[i] = cells[(i / cols) * cols + cols - 1 - i % cols];
        }
        return flipped;
    }
}
