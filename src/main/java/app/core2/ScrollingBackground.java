/*
 * Draws one image as a horizontally repeating backdrop aligned to the bottom of the screen. Scroll
 * only adds to an offset, and render uses that offset to draw one copy, or two when the first no
 * longer reaches the right edge. When the offset reaches the image width, render resets it to
 * zero.
 */
package app.core2;

import javax.microedition.lcdui.Graphics;
import app.core2.com.renderedideas.platform.Image;

public class ScrollingBackground {
    public int imageHeight;
    public int offsetY;
    public Image image;
    private int imageWidth;
    private int scrollOffset;
    private String imagePath;
    private int topY = 0;

    public ScrollingBackground(String imagePath) {
        loadBackground(imagePath);
        scrollOffset = 0;
        offsetY = 0;
        // This aligns the image's bottom with the screen's bottom; for example, a 320-pixel screen
        // and a 200-pixel image give topY = 120.
        topY = AppConfig.screenHeight - image.getHeight();
    }

    /**
     * This constructor leaves image and imagePath null, so render draws nothing.
     */
    public ScrollingBackground() {
    }

    private void loadBackground(String path) {
        System.out.println("loading Background  " + path);
        imagePath = path;
        image = new Image(path);
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
    }

    public final void scroll(int offset) {
        this.scrollOffset += offset;
    }

    public final void render(Graphics g) {
        if (this.image != null) {
            // The offset is set to zero rather than reduced by the width, so any overshoot past
            // the width is dropped.
            if (this.scrollOffset >= this.imageWidth) {
                this.scrollOffset = 0;
                Image.draw(g, this.image, this.scrollOffset, topY);
            } else if (this.imageWidth - this.scrollOffset < AppConfig.screenWidth) {
                // The image no longer covers the screen, so draw a second copy after it
                Image.draw(g, this.image, -this.scrollOffset, topY);
                // For example, with width 480, offset 300 and screen width 240, 180 < 240, so
                // copies are drawn at x = -300 and x = 180.
                Image.draw(g, this.image, this.imageWidth - this.scrollOffset, topY);
            } else {
                Image.draw(g, this.image, -this.scrollOffset, topY);
            }
        }
    }

    public final void reload() {
        loadBackground(imagePath);
    }
}
