package app.core2;

import javax.microedition.lcdui.Graphics;
import app.core2.com.renderedideas.platform.Image;

public class ScrollingBackground {
    public int imageHeight;
    public int scrollPhase;
    public Image image;
    private int imageWidth;
    private int scrollOffset;
    private String imagePath;
    private int startOffset = 0;

    public ScrollingBackground(String imagePath) {
        loadBackground(imagePath);
        scrollOffset = 0;
        scrollPhase = 0;
        startOffset = AppConfig.screenHeight - image.getHeight();
    }

    public ScrollingBackground() {
    }

    private void loadBackground(String path) {
        String message = new StringBuffer(String.valueOf("loading Background  ")).append(path).toString();
        System.out.println(message);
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
            if (this.scrollOffset >= this.imageWidth) {
                this.scrollOffset = 0;
                Image.draw(g, this.image, this.scrollOffset, startOffset);
            } else if (this.imageWidth - this.scrollOffset < AppConfig.screenWidth) {
                // The image no longer covers the screen, so draw a second copy after it
                Image.draw(g, this.image, -this.scrollOffset, startOffset);
                Image.draw(g, this.image, this.imageWidth - this.scrollOffset, startOffset);
            } else {
                Image.draw(g, this.image, -this.scrollOffset, startOffset);
            }
        }
    }

    public final void reload() {
        loadBackground(imagePath);
    }
}
