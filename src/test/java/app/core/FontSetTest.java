/*
 * Builds a FontSet from the fonts sprite file and checks its line height and measured widths,
 * after one CoreGame has set the device up.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import app.Midp;
import app.core.com.renderedideas.game.CoreGame;

/** The rules under every screen: a font read from its .sprites file. */
public class FontSetTest {

    @BeforeClass
    public static void start() throws Exception {
        Midp.start(320, 240);
        new CoreGame();
    }

    @Test
    public void glyphsComeFromTheSpritesFileAndUnknownCharactersTakeTheWidthOfB() {
        FontSet font = new FontSet("/fonts/fonts");
        assertEquals("the height of B", 9, font.lineHeight);
        // Each character adds its glyph width plus one. B measures 6, as the space shows, so A
        // measures 8 and "AB" 14; "~" has no glyph and takes B's 6.
        assertEquals("glyph width plus one each", 14, font.measureWidth("AB"));
        assertEquals("a space is as wide as B", 6, font.measureWidth(" "));
        assertEquals(7, font.measureWidth("\""));
        assertEquals(6, font.measureWidth("~"));
    }
}
