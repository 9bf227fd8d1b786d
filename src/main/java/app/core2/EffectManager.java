/*
 * Keeps the level's floating texts: update advances each one by one frame's time and drops it once
 * its update returns false, and render draws the rest with the given font.
 */
package app.core2;

import javax.microedition.lcdui.Graphics;

import app.core2.com.renderedideas.platform.GameMIDlet;
import app.core2.com.renderedideas.platform.Platform;

/**
 * The floating texts (Platform records) of a level, moved on each frame until their time is over.
 */
public final class EffectManager {

    public final ObjectList floatingTexts = new ObjectList();

    void update() {
        // Walks backward so that removing an element does not skip the one after it.
        for (int i = floatingTexts.items.size() - 1; i >= 0; i--) {
            if (!((Platform) floatingTexts.items.elementAt(i)).update(GameMIDlet.FRAME_MS)) {
                floatingTexts.items.removeElementAt(i);
            }
        }
    }

    void render(Graphics g, BitmapFont font) {
        // Draws nothing when no font is given.
        for (int i = 0; font != null && i < floatingTexts.items.size(); i++) {
            Platform text = (Platform) floatingTexts.items.elementAt(i);
            font.drawString(text.text, g, (int) text.position.x, (int) text.position.y);
        }
    }
}
