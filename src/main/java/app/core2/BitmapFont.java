package app.core2;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import app.core2.com.renderedideas.platform.Image;
import app.core2.com.renderedideas.platform.Platform;

/**
 * A bitmap font: path + ".png" holds the glyphs, path + ".sprites" one tag a glyph,
 * {@code <spr name="A" x=".." y=".." w=".." h=".." fx=".." fy=".."/>} (fx the advance, fy the
 * vertical offset). Line metrics and unknown characters take the size of "B".
 */
public final class BitmapFont {

    private static final class Glyph {
        Image image;
        int advance;
        int offsetY;
    }

    private final Hashtable glyphs = new Hashtable();

    private final Glyph base;

    public BitmapFont(String path) {
        // Prefixed once, so the ".sprites" and ".png" names are both built from the same absolute
        // path.
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        String sprites;
        try {
            sprites = Platform.loadText(path + ".sprites");
        } catch (java.io.IOException e) {
            throw new RuntimeException(e.toString());
        }
        Image sheet = new Image(path + ".png");
        // Each search starts after the previous tag, so every "<spr" is read once.
        for (int tag = sprites.indexOf("<spr"); tag != -1; tag = sprites.indexOf("<spr", tag + 1)) {
            Glyph glyph = new Glyph();
            glyph.image = Image.crop(sheet, number(sprites, tag, " x="), number(sprites, tag, " y="),
                    number(sprites, tag, " w="), number(sprites, tag, " h="));
            glyph.advance = number(sprites, tag, " fx=");
            glyph.offsetY = number(sprites, tag, " fy=");
            // A repeated name replaces the earlier glyph.
            glyphs.put(value(sprites, tag, " name="), glyph);
        }
        // base is null when no glyph is named "B", and drawString, getStringWidth and getHeight
        // all read it.
        base = (Glyph) glyphs.get("B");
    }

    /** The quoted value of the attribute key (given with its leading space and "=") in the tag at tag. */
    private static String value(String sprites, int tag, String key) {
        // The leading space keeps " x=" from matching inside " fx=". For x="12", start lands just
        // after the quote and the value is "12".
        int start = sprites.indexOf(key + "\"", tag) + key.length() + 1;
        return sprites.substring(start, sprites.indexOf('"', start));
    }

    private static int number(String sprites, int tag, String key) {
        return Integer.parseInt(value(sprites, tag, key));
    }

    private Glyph glyph(char c) {
        return (Glyph) glyphs.get(String.valueOf(c));
    }

    /** Draws s with its top-left corner at (x, y); each glyph is offset by its fy less that of "B". */
    public void drawString(String s, Graphics g, int x, int y) {
        for (int i = 0; i < s.length(); i++) {
            Glyph glyph = glyph(s.charAt(i));
            // A character without a glyph leaves a gap as wide as "B".
            if (glyph == null) {
                x += base.advance;
            } else {
                // For example, fy 3 against B's fy 1 draws the glyph 2 pixels lower.
                Image.draw(g, glyph.image, x, y + glyph.offsetY - base.offsetY);
                x += glyph.advance;
            }
        }
    }

    public int getStringWidth(String s) {
        int width = 0;
        for (int i = 0; i < s.length(); i++) {
            Glyph glyph = glyph(s.charAt(i));
            width += glyph == null ? base.advance : glyph.advance;
        }
        return width;
    }

    public int getHeight() {
        return base.image.getHeight();
    }
}
