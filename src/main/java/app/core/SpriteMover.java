/*
 * Moves a centred image at a fixed speed along a direction vector, and gathers static helpers the
 * screens share: sleeping, random numbers and player tokens, opening a link, and posting a score
 * form over HTTP. The sprite keeps its start position and image height from construction, and
 * update and draw work only on x and y. The helpers share one Random.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;

import app.core.com.renderedideas.game.GameImage;
import app.core.com.renderedideas.game.GameMIDlet;

/**
 * A sprite drawn centred on its position that moves along its velocity, and the device helpers
 * the screens share.
 */
final class SpriteMover {

    private static final Random random = new Random();

    GameImage image;

    float x, y;

    int startX, startY;

    /**
     * Taken once at construction; draw uses it instead of asking the image each frame.
     */
    int height;

    private Point2i velocity;

    SpriteMover(GameImage image, int x, int y, Point2i velocity) {
        this.image = image;
        this.x = startX = x;
        this.y = startY = y;
        this.height = image.getHeight();
        this.velocity = velocity;
    }

    /** Moves step pixels in the direction of the velocity. */
    void update(float step) {
        // Dividing by the length makes step the distance moved whatever the velocity's size:
        // velocity (3, 4) has length 5, so step 10 moves by (6, 8). A zero velocity leaves the
        // sprite where it is.
        float length = (float) Math.sqrt(velocity.posX * velocity.posX + velocity.posY * velocity.posY);
        if (length > 0) {
            x += velocity.posX * step / length;
            y += velocity.posY * step / length;
        }
    }

    void draw(Graphics g) {
        GameImage.draw(g, image, (int) x - image.getWidth() / 2, (int) y - height / 2);
    }

    static boolean hasTouchScreen() {
        return GameMIDlet.instance.gameCanvas.hasPointerEvents();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /** A player id made of the seed, the time and a random number. */
    static String makeToken(String seed) {
        // The mask clears the sign bit so the random part has no minus sign; the time and the
        // random number are both written in base 36.
        return seed + "-" + Long.toString(System.currentTimeMillis(), 36) + "-" + Integer.toString(random.nextInt() & 0x7fffffff, 36);
    }

    /** A random number from 0 to n - 1. */
    static int randomInt(int n) {
        // n must be positive, or Random.nextInt throws IllegalArgumentException.
        return random.nextInt(n);
    }

    static void openUrl(String url) {
        try {
            GameMIDlet.instance.platformRequest(url);
        } catch (Exception e) {
            System.out.println("Cannot open " + url + ": " + e);
        }
    }

    /**
     * Posts the player's id, name and score as a form to the score server and returns its reply,
     * or null when the post fails.
     */
    static String postScore(String url, String uuid, String name, String score) {
        HttpConnection connection = null;
        try {
            // Each value is percent-encoded before joining, so an & or = in a name cannot split
            // the fields.
            byte[] body = ("UUID=" + GameMIDlet.urlEncode(uuid) + "&fname=" + GameMIDlet.urlEncode(name) + "&score=" + GameMIDlet.urlEncode(score)).getBytes("UTF-8");
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The length of the UTF-8 body in bytes, which can differ from the string's length.
            connection.setRequestProperty("Content-Length", String.valueOf(body.length));
            OutputStream out = connection.openOutputStream();
            out.write(body);
            // Closing the output ends the request body before the response code is read.
            out.close();
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // Reads the whole reply one byte at a time until end of stream.
            for (int c; (c = in.read()) != -1; ) {
                reply.write(c);
            }
            in.close();
            return new String(reply.toByteArray(), "UTF-8");
        } catch (Exception e) {
            System.out.println("Score post failed: " + e);
            return null;
        } finally {
            // Runs on every path, the early null return included; a close that fails is only
            // logged.
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
                System.out.println("Score connection not closed: " + e);
            }
        }
    }
}
