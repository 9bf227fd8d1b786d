package app.core2.com.renderedideas.platform;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * An lcdui Image with the drawing and cutting the screens use. Every draw is anchored at the
 * top-left corner; a path without its leading "/" gets one.
 */
public class Image {

    javax.microedition.lcdui.Image image;

    public Image(String path) {
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        try {
            image = javax.microedition.lcdui.Image.createImage(path);
        } catch (IOException e) {
            // A missing image fails at once, unchecked, naming its path.
            throw new RuntimeException("Cannot load image " + path + ": " + e);
        }
    }

    Image(javax.microedition.lcdui.Image image) {
        this.image = image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /** Draws the image; a null image draws nothing. */
    public static void draw(Graphics g, Image img, int x, int y) {
        if (img != null) {
            g.drawImage(img.image, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public static void fillRect(Graphics g, int x, int y, int w, int h, int r, int gr, int b) {
        g.setColor(r, gr, b);
        g.fillRect(x, y, w, h);
    }

    public static void fillRoundRect(Graphics g, int x, int y, int w, int h, int r, int gr, int b, int arcW, int arcH) {
        g.setColor(r, gr, b);
        g.fillRoundRect(x, y, w, h, arcW, arcH);
    }

    /** Text in the device font, its top-left corner at (x, y). */
    public static void drawString(Graphics g, String s, int x, int y, int r, int gr, int b) {
        g.setColor(r, gr, b);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static Image crop(Image img, int x, int y, int w, int h) {
        // This copies the region; TRANS_NONE keeps it unrotated and unmirrored.
        return new Image(javax.microedition.lcdui.Image.createImage(img.image, x, y, w, h, Sprite.TRANS_NONE));
    }

    /** The image from (x, y) cut into cols x rows equal cells, row by row. */
    public static Image[] split(Image img, int x, int y, int cols, int rows) {
        // Any remainder is left off the right and bottom. For example, 100 px wide from x 0 in 3
        // columns gives 33 px cells, and the last pixel is unused.
        int w = (img.getWidth() - x) / cols;
        int h = (img.getHeight() - y) / rows;
        Image[] cells = new Image[cols * rows];
        for (int i = 0; i < cells.length; i++) {
            // Cell i is at column i % cols and row i / cols; with 3 columns, cell 4 is row 1,
            // column 1.
            cells[i] = crop(img, x + i % cols * w, y + i / cols * h, w, h);
        }
        return cells;
    }
}
