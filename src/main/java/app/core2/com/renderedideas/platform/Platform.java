package app.core2.com.renderedideas.platform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import app.core2.Vector2;

/**
 * The device services the game calls (loading, timing, random numbers, the network, links) and,
 * as an instance, a floating text: a text that moves at a set speed for a set time.
 */
public class Platform {

    private static Random random = new Random();

    public final String text;
    public final Vector2 position;
    /** Thousandths of a pixel per frame (per update). */
    public final Vector2 velocity;
    public int timeLeft;

    /** The last two arguments are not used by this game's texts. */
    public Platform(String text, int durationMs, Vector2 position, Vector2 velocity, boolean flag, int kind) {
        this.text = text;
        this.timeLeft = durationMs;
        this.position = position;
        this.velocity = velocity;
    }

    /** Moves the text one step and counts elapsedMs off its time; false once the time is over. */
    public boolean update(int elapsedMs) {
        // Velocity is in thousandths, with float division: 2500 moves 2.5 px per update, and
        // fractions add up.
        position.x += velocity.x / 1000;
        position.y += velocity.y / 1000;
        // timeLeft may go below zero; from then on the result is false.
        timeLeft -= elapsedMs;
        return timeLeft > 0;
    }

    public static void init() {
        // The seed is taken from the clock so each run gives different numbers.
        random = new Random(System.currentTimeMillis());
    }

    /** Makes room before a batch of images is loaded. */
    public static void startLoading() {
        System.gc();
    }

    /** Frees what the loading left behind. */
    public static void finishLoading() {
        System.gc();
    }

    /** Screen units are pixels on this device. */
    public static int toPixels(int value) {
        return value;
    }

    /** A number in [0, n). */
    public static int random(int n) {
        // Masking the sign bit keeps the remainder non-negative, which Math.abs would not for
        // MIN_VALUE. An n of 0 throws ArithmeticException.
        return (random.nextInt() & Integer.MAX_VALUE) % n;
    }

    public static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so that callers can still see it.
            Thread.currentThread().interrupt();
        }
    }

    public static void collectGarbage() {
        System.gc();
    }

    /** Hands the URL to the device (browser). */
    public static void openUrl(String url) {
        try {
            GameMIDlet.instance.platformRequest(url);
        } catch (Exception e) {
            System.out.println("Cannot open " + url + ": " + e);
        }
    }

    /** POSTs the form-encoded body; the reply text, or null on any failure. */
    public static String httpPost(String url, String body) {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Content-Length counts UTF-8 bytes, not characters: "é" counts 2.
            byte[] data = body.getBytes("UTF-8");
            connection.setRequestProperty("Content-Length", String.valueOf(data.length));
            OutputStream out = connection.openOutputStream();
            out.write(data);
            out.close();
            // Any status but 200 is a failure, redirects included.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return new String(readAll(connection.openInputStream()), "UTF-8");
        } catch (Exception e) {
            System.out.println("POST " + url + " failed: " + e);
            return null;
        } finally {
            // The connection is closed on every path, and an error while closing is only printed.
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
                System.out.println("POST: " + e);
            }
        }
    }

    /** The whole resource as UTF-8 text. */
    public static String loadText(String path) throws IOException {
        // getResourceAsStream gives null for a missing resource; that becomes an IOException.
        InputStream in = Platform.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("Cannot load " + path);
        }
        return new String(readAll(in), "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // read blocks for at least one byte, so a result of 0 or less means the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when reading fails.
            in.close();
        }
    }
}
