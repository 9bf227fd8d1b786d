/*
 * Loads a bitmap font from a ".sprites" text description and a ".png" sheet, cropping each
 * described glyph out of the sheet and storing it in a SoundCache keyed by its one-character
 * string. The constructor parses the description with plain string searches rather than an XML
 * parser, then takes the space width, line height and baseline from the "B" glyph. measureWidth
 * and drawText look characters up one at a time, and characters without a glyph, including the
 * skipped space, take spaceWidth. drawText places glyphs vertically by their offsetY relative to
 * that baseline.
 */
package app.core;

import app.core.com.renderedideas.game.GameImage;
import app.core.com.renderedideas.game.SoundCache;
import app.core.com.renderedideas.game.TileLoader;

import javax.microedition.lcdui.Graphics;

final class FontSet
{
    /**
     * Maps one-character strings to Glyph objects; the space character is not stored.
     */
    private SoundCache glyphs;
    private int spaceWidth;
    private int baseline;
    int lineHeight;

    FontSet(String path)
    {
        try
        {
            // Create cache for each character glyph loaded from the font file
            glyphs = new SoundCache();
            String spriteSheet = TileLoader.loadText(path + ".sprites");
            // The loop below counts "<spr" tags, starting its search at index 1, and that count
            // bounds the parse loop.
            int indicesCount = 0, search = 0;

            // Get how many glyphs there are
            while ((search = spriteSheet.indexOf("<spr", search + 1)) != -1)
            {
                indicesCount++;
            }

            GameImage fontImage = new GameImage(path + ".png");
            // Carries the parse position from one tag to the next.
            int lastQuotePosition = 0;

            // Loop once for every glyph
            for (int i = 0; i < indicesCount; i++)
            {
                // Get name of glyph
                int nameStart = spriteSheet.indexOf("<spr name=\"", lastQuotePosition) + 11;
                // For a tag such as <spr name="A" x="3" ...>, nameStart lands on A, this finds x=,
                // and the last quote before it closes the name, giving "A".
                int equalPosition = spriteSheet.indexOf("x=", nameStart);
                lastQuotePosition = spriteSheet.lastIndexOf('\"', equalPosition);
                String name = spriteSheet.substring(nameStart, lastQuotePosition);

                if (name.equals("\\"))
                {
                    name = "\"";    // XML file contains literal backslash instead of quote
                }
                else if (name.equals(" "))
                {
                    // A skipped space leaves lastQuotePosition at its name's closing quote, so the
                    // next pass finds the following tag.
                    continue;   // Skip the space character
                }

                // Get coordinates from the file
                int xStart = spriteSheet.indexOf("x=\"", nameStart) + 3;
                // Each attribute search starts from the previous attribute's position, so a tag's
                // attributes must appear in the order x, y, w, h, fx, fy.
                int x = Integer.parseInt(spriteSheet.substring(xStart, spriteSheet.indexOf("\"", xStart)));
                int yStart = spriteSheet.indexOf("y=\"", xStart) + 3;
                int y = Integer.parseInt(spriteSheet.substring(yStart, spriteSheet.indexOf("\"", yStart)));
                int widthStart = spriteSheet.indexOf("w=\"", yStart) + 3;
                int width = Integer.parseInt(spriteSheet.substring(widthStart, spriteSheet.indexOf("\"", widthStart)));
                int heightStart = spriteSheet.indexOf("h=\"", widthStart) + 3;
                int height = Integer.parseInt(spriteSheet.substring(heightStart, spriteSheet.indexOf("\"", heightStart)));

                // Get set offsets for the font
                int advanceXStart = spriteSheet.indexOf("fx=\"", heightStart) + 4;
                int advanceX = Integer.parseInt(spriteSheet.substring(advanceXStart, spriteSheet.indexOf("\"", advanceXStart)));
                int offsetYStart = spriteSheet.indexOf("fy=\"", advanceXStart) + 4;
                // The closing quote of fy becomes the start point for the next tag's search.
                lastQuotePosition = spriteSheet.indexOf("\"", offsetYStart);
                int offsetY = Integer.parseInt(spriteSheet.substring(offsetYStart, lastQuotePosition));

                Glyph glyph = new Glyph();
                glyph.image = GameImage.crop(fontImage, x, y, width, height);
                glyph.advance = advanceX;
                glyph.offsetY = offsetY;
                glyphs.put(name, glyph);
            }
        }
        catch (Exception e)
        {
            // A parse error is printed and the glyphs read before it are kept.
            String message = "Error In MyFont " + e;
            System.out.println(message);
        }

        // Missing glyphs and line metrics use the glyph of "B"
        spaceWidth = ((Glyph)glyphs.get("B")).image.getWidth();
        lineHeight = ((Glyph)glyphs.get("B")).image.getHeight();
        // drawText subtracts this from each glyph's offsetY, so B's vertical offset is the
        // reference row.
        baseline = ((Glyph)glyphs.get("B")).offsetY;
    }

    /**
     * Adds image width plus one pixel for each known glyph and spaceWidth for any other character;
     * with 8- and 9-pixel images "AB" gives 19.
     */
    public int measureWidth(String text)
    {
        int charWidth = 0;

        for (int i = 0; i < text.length(); i++)
        {
            Glyph glyph = (Glyph)glyphs.get(String.valueOf(text.charAt(i)));

            if (glyph == null)
            {
                charWidth += spaceWidth;
            }
            else
            {
                charWidth += glyph.image.getWidth();
                charWidth++;    // One pixel gap after each glyph
            }
        }

        return charWidth;
    }

    /**
     * Looks up every glyph first, then draws left to right, stepping by each glyph's advance; if
     * B's offsetY is 2 and a glyph's is 5, that glyph is drawn 3 pixels below y.
     */
    public void drawText(String text, Graphics g, int x, int y)
    {
        Glyph[] charsToDraw = new Glyph[text.length()];

        for (int i = 0; i < text.length(); i++)
        {
            // Load font images from the cache
            charsToDraw[i] = (Glyph)glyphs.get(String.valueOf(text.charAt(i)));
        }

        int xOffset = 0;

        // Loop once for each character
        for (int i = 0; i < charsToDraw.length; i++)
        {
            if (charsToDraw[i] == null)
            {
                // Trying to draw a null sprite. Probably a space character
                xOffset += spaceWidth;
            }
            else
            {
                GameImage.draw(g, charsToDraw[i].image, x + xOffset, y + charsToDraw[i].offsetY - baseline);
                xOffset += charsToDraw[i].advance;
            }
        }
    }
}
