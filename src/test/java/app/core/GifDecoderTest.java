/*
 * Builds small GIF89a files byte by byte, feeds them to GifDecoder and checks its status and the
 * RGB of the decoded frames. gif writes the header, screen descriptor and optional four-colour
 * table; control adds a graphic control extension and frame adds a one-colour image. decode
 * appends the trailer, so these must be called in that order on one stream.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import app.Midp;

/** The animation frames' GIF files (MapCell.loadFrames hands them to the decoder). */
public class GifDecoderTest {

    static final int RED = 0xff0000, GREEN = 0x00ff00;

    @BeforeClass
    public static void start() {
        Midp.start(320, 240);
    }

    /** A GIF of w x h with a four-colour table (red, green, blue, black) when table is set. */
    private static ByteArrayOutputStream gif(int w, int h, boolean table, int bgIndex) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('G'); out.write('I'); out.write('F'); out.write('8'); out.write('9'); out.write('a');
        // Width and height are little-endian 16-bit fields with only the low byte written, so
        // sizes must stay under 256.
        out.write(w); out.write(0); out.write(h); out.write(0);
        // 0x81 sets the global table flag with size field 1, which gives a table of 2^(1+1) = 4
        // entries.
        out.write(table ? 0x81 : 0); out.write(bgIndex); out.write(0);
        if (table) {
            out.write(new byte[] {(byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0}, 0, 12);
        }
        return out;
    }

    /** A graphic control extension: disposal method and the transparent index (-1 for none). */
    private static void control(ByteArrayOutputStream out, int disposal, int transparent) {
        out.write(0x21); out.write(0xf9); out.write(4);
        // The disposal method sits in bits 2 to 4 of the packed byte, and bit 0 flags a
        // transparent index.
        out.write(disposal << 2 | (transparent >= 0 ? 1 : 0));
        out.write(0); out.write(0); out.write(Math.max(transparent, 0)); out.write(0);
    }

    /** One frame of the one colour index, LZW-coded in 3-bit codes with a clear every two pixels. */
    private static void frame(ByteArrayOutputStream out, int left, int top, int w, int h, int index) {
        out.write(0x2c); out.write(left); out.write(0); out.write(top); out.write(0);
        out.write(w); out.write(0); out.write(h); out.write(0); out.write(0);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int bits = 0, n = 0;
        for (int i = 0; i <= w * h; i++) {
            // With minimum code size 2 the clear code is 4 and the end code 5. An even pixel sends
            // clear then its index as one 6-bit value, least significant first. Clearing every two
            // pixels keeps the table below 8 entries, so every code stays 3 bits. For a 1 x 1
            // frame of index 1 this packs 12, then 5 << 6, giving 332 and the bytes 76 and 1.
            int codes = i == w * h ? 5 : i % 2 == 0 ? index << 3 | 4 : index;
            bits |= codes << n;
            n += i < w * h && i % 2 == 0 ? 6 : 3;
            while (n >= 8) {
                data.write(bits & 255);
                bits >>= 8;
                n -= 8;
            }
        }
        if (n > 0) {
            data.write(bits & 255);
        }
        // LZW minimum code size 2, then a single sub-block, which can hold at most 255 bytes, then
        // the block terminator.
        out.write(2);
        out.write(data.size());
        out.write(data.toByteArray(), 0, data.size());
        out.write(0);
    }

    private static int decode(GifDecoder decoder, ByteArrayOutputStream out) {
        out.write(0x3b);
        return decoder.decode(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
    }

    private static int pixel(GifDecoder decoder, int frame, int x, int y) {
        int[] rgb = new int[1];
        decoder.getFrame(frame).getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masks off alpha, leaving the 24-bit colour.
        return rgb[0] & 0xffffff;
    }

    @Test
    public void aMissingOrCutColourTableIsAFormatError() {
        ByteArrayOutputStream noTable = gif(1, 1, false, 0);
        control(noTable, 1, 0);
        frame(noTable, 0, 0, 1, 1, 0);
        // There is neither a global nor a local table, so index 0 has no colour and the decoder
        // returns 1.
        assertEquals(1, decode(new GifDecoder(), noTable));
        ByteArrayOutputStream cut = gif(1, 1, true, 0);
        byte[] bytes = cut.toByteArray();
        // Cutting at 16 bytes keeps only 3 of the 12 table bytes after the 13-byte header.
        assertEquals(1, new GifDecoder().decode(new DataInputStream(new ByteArrayInputStream(bytes, 0, 16))));
    }

    @Test
    public void aSecondFileOnTheSameDecoderStartsClean() {
        GifDecoder decoder = new GifDecoder();
        ByteArrayOutputStream first = gif(1, 1, true, 0);
        control(first, 1, 0);
        frame(first, 0, 0, 1, 1, 1);
        assertEquals(0, decode(decoder, first));
        ByteArrayOutputStream second = gif(1, 1, true, 0);
        frame(second, 0, 0, 1, 1, 0);
        assertEquals(0, decode(decoder, second));
        // Frame 0 is red from the second file, not the green frame left by the first.
        assertEquals(RED, pixel(decoder, 0, 0, 0));
    }

    @Test
    public void aClearedRectangleIsClippedToTheCanvas() {
        ByteArrayOutputStream out = gif(2, 2, true, 1);
        control(out, 1, -1);
        frame(out, 0, 0, 2, 2, 0);
        control(out, 2, -1);
        // This frame spans x 1 to 2 and y 0 to 2 on a 2 x 2 canvas whose background index 1 is
        // green. Restoring it to the background must clear only x 1 in rows 0 and 1. In row-major
        // order, a clear running past the end of a row would reach (0, 1), which must keep frame
        // 0's red.
        frame(out, 1, 0, 2, 3, 0);
        frame(out, 0, 0, 1, 1, 0);
        GifDecoder decoder = new GifDecoder();
        assertEquals(0, decode(decoder, out));
        assertEquals("the row below keeps its pixel", RED, pixel(decoder, 2, 0, 1));
        assertEquals(GREEN, pixel(decoder, 2, 1, 0));
        assertEquals(GREEN, pixel(decoder, 2, 1, 1));
    }
}
