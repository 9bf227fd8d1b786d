/*
 * Reads a classpath resource fully into memory, then decodes it as UTF-8 in one step, so a
 * character split across two chunks still decodes whole.
 */
package app.core.com.renderedideas.game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads text resources.
 */
public class TileLoader {

    /** The whole resource as UTF-8 text. */
    public static String loadText(String path) throws IOException {
        InputStream in = TileLoader.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("Cannot load " + path);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // A read returns -1 at the end of the stream, which ends the loop; the finally block
            // closes the stream even if a read throws.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
